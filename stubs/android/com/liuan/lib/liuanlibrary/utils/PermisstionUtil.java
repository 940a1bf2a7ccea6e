package com.liuan.lib.liuanlibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for the liuanlibrary utils (not served): runtime permissions from any context. Held
 * permissions are granted at once; otherwise a small activity shows the explanation and asks.
 */
public class PermisstionUtil {

    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final SparseArray<OnPermissionResult> waiting = new SparseArray<>();

    public static void requestPermissions(Context context, String[] permissions, int requestCode, String explain, OnPermissionResult result) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                waiting.put(requestCode, result);
                ToastUtils.showShort(explain);
                context.startActivity(new Intent(context, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("permissions", permissions).putExtra("requestCode", requestCode));
                return;
            }
        }
        result.granted(requestCode);
    }

    public interface OnPermissionResult {
        void granted(int requestCode);

        void denied(int requestCode);
    }

    /**
     * Asks for the permissions and hands the answer to the waiting caller.
     */
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), getIntent().getIntExtra("requestCode", 0));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            OnPermissionResult result = waiting.get(requestCode);
            waiting.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            if (result != null && granted) {
                result.granted(requestCode);
            } else if (result != null) {
                result.denied(requestCode);
            }
            finish();
        }
    }
}
