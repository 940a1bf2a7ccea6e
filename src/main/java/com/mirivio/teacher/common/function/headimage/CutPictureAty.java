package com.mirivio.teacher.common.function.headimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.mirivio.teacher.common.R;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.mirivio.teacher.common.utils.UploadImageUtils;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;

/**
 * Crops the picture at the "path" extra to its centre square and, on "使用", uploads it as the
 * avatar: the upload sets the result ("photoUrl", the object path, and "imagePath", the cropped
 * file) and finishes this screen.
 */
public class CutPictureAty extends BaseWhiteActivity {

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_picture);
        Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (picture == null) {
            ToastUtils.showShort("图片没找到");
            finish();
            return;
        }
        int size = Math.min(picture.getWidth(), picture.getHeight());
        cropped = Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2, (picture.getHeight() - size) / 2, size, size);
        ((ImageView) findViewById(R.id.iv_cp_picture)).setImageBitmap(cropped);
        findViewById(R.id.tv_cp_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_cp_ok).setOnClickListener(v -> upload());
    }

    private void upload() {
        String imagePath = UploadImageUtils.savaBitmap(cropped);
        if (imagePath == null) {
            ToastUtils.showShort("图片保存失败");
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 1001: the signature or the upload failed.
                if (msg.what == 1001) {
                    ToastUtils.showShort(msg.getData().getString("error_messsage"));
                }
            }
        };
        UploadImageUtils.uploadHeadImage(imagePath, cropped, "avatar", UploadImageUtils.initAliyun(this), this, "上传头像", handler, 0);
    }
}
