/*
 * Shows a document or page in a bridge-enabled WebView under a title bar, or hands a video off to
 * a native player. onCreate binds the views, has ARouter fill fileUrl, format, fileName and
 * from_page from the launch Intent, and then sets the title. It then either redirects or loads
 * getUrl(). When from_page is "web", the back key returns a JSON JsMsg to the caller as the
 * activity result.
 */
package com.mirivio.teacher.mainweb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.mirivio.teacher.common.bean.js.JsMsg;
import com.mirivio.teacher.common.utils.WebViewUtils;

@Route(path = "/webmain/NewBrowserActivity")
public class NewBrowserActivity extends BaseWhiteActivity {

    private static final String TAG = "MainWebActivity";
    @BindView(R.id.webview)
    BridgeWebView webview;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;

    @Autowired
    String fileUrl;
    @Autowired
    String format;
    @Autowired
    String fileName;
    @Autowired
    String from_page;

    private boolean isFromWeb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables hardware acceleration for this window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_new_browser);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. Binding and injection must both come before initView, which reads fileName and
        // mTvHeaderTitle.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initView();
        initData();

    }

    private void initView() {
        Log.e(TAG, "initView: fileName" + fileName);
        mTvHeaderTitle.setText(fileName);
    }

    private void initData() {

        // The comparison is null-safe, so a missing from_page gives false.
        // WebViewJavascriptBridge.goWebBrowser passes "web", so pages opened from the web layer
        // report back on exit.
        isFromWeb = "web".equals(from_page);
        // A video is not shown here: the player gets the URL and name, and this activity finishes
        // and returns before any WebView setup, so the back-arrow listener below is never
        // attached.
        if (!TextUtils.isEmpty(format) && format.equals("video")) {
            ARouter.getInstance().build("/playvideo/VideoPlayNetActivity").withString("fileUrl", fileUrl).withString("fileName", fileName).navigation();
            finish();
            return;
        }

        webview.setDefaultHandler(new DefaultHandler());
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setBuiltInZoomControls(true);
        WebViewUtils.initWebViewSetting(webview, Constants.UA);
        webview.loadUrl(getUrl());

        mIvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity; a result set
        // after finishing would not reach the caller.
        if (isFromWeb) {
            JsMsg jsMsg = new JsMsg(1, "新浏览器");
            String toJson = new Gson().toJson(jsMsg);
            Intent intent = new Intent();
            intent.putExtra("data", toJson);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }


    public String getUrl() {
        // A null or empty fileUrl falls back to the bundled asset index page.
        return TextUtils.isEmpty(fileUrl) ? "file:///android_asset/www/index.html" : fileUrl;
    }


}
