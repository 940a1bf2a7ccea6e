/*
 * Offers two ways on: the sign-in route, started for a result, or the bundled web page, which
 * replaces this screen. When sign-in comes back, the stored access token decides whether this
 * screen closes as signed in; the returned result does not.
 */
package com.mirivio.teacher.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mirivio.teacher.common.RouterConfig;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.tencent.mmkv.MMKV;

/**
 * The login screen: phone sign-in, or the bundled web page without signing in. Opened by the web
 * page (from_page "web", for a result), it hands back status login_success once a token is
 * stored, else login_cancel.
 */
@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseWhiteActivity {

    /**
     * Passed with the sign-in route so that its return arrives in onActivityResult.
     */
    private static final int REQUEST_SIGN_IN = 1001;

    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.bt_login_agentweb)
    Button btLoginAgentweb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        if ("web".equals(getIntent().getStringExtra("from_page"))) {
            // Set up front, so leaving by back or by the web button hands back login_cancel unless
            // a later success replaces it.
            setResult(RESULT_OK, new Intent().putExtra("status", "login_cancel"));
        }
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_login) {
            ARouter.getInstance().build(RouterConfig.ROUTER_LOGIN_REGISTER).navigation(this, REQUEST_SIGN_IN);
        } else if (view.getId() == R.id.bt_login_agentweb) {
            ARouter.getInstance().build(RouterConfig.ROUTER_WEBMAIN).withString("url", "file:///android_asset/www/index.html").navigation();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return is checked the same way, whatever its request code or result: without a
        // stored, non-empty token the screen stays open.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("accessToken", ""))) {
            setResult(RESULT_OK, new Intent().putExtra("status", "login_success"));
            finish();
        }
    }
}
