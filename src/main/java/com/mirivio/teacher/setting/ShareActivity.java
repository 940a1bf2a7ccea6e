/*
 * Shows a share sheet for five social platforms and sends the chosen share through ShareSDK.
 * onCreate reads a JSON "sharecontent" extra into title, url, text, type, image and an allow-list
 * of platforms, then hides the rows not on that list. A row click picks image or web-page mode
 * from the type string. share then builds that platform's ShareParams from those fields and
 * registers this activity as listener. The listener callbacks post a coded Message to
 * handleMessage, which finishes the activity after a successful share; leaving by back, cancel or
 * the empty area returns a result whose data depends on from_page.
 */
package com.mirivio.teacher.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.ShareSDKR;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.bean.js.JsMsg;
import com.mirivio.teacher.common.bean.log.BeanUtils;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this path so it can be opened through ARouter navigation, which also lets the
 * injector fill from_page.
 */
@Route(path = "/setting/ShareActivity")
public class ShareActivity extends Activity implements View.OnClickListener,Handler.Callback,
        PlatformActionListener {

    private Context context;
    private LinearLayout qq_share;
    private LinearLayout qzone_share;
    private LinearLayout wechat_share;
    private LinearLayout wechat_moments_share;
    private LinearLayout weibo_share;
    private LinearLayout cancel;
    private View view;
    /**
     * True only when from_page is exactly "web"; onBackPressed then adds a JSON data extra to the
     * result.
     */
    private boolean isFromWeb;
    private final static String TAG = "ShareActivity";
    /**
     * Title, url, text and image stay null when no "sharecontent" extra arrives, and are then
     * passed as null into ShareParams.
     */
    private String sharetitle;
    private String shareurl;
    private String sharetext;
    /**
     * Compared as an exact string: "SSDKContentTypeImage" selects image mode,
     * "SSDKContentTypeVideo" and "SSDKContentTypeWebPage" make WeChat and QQ shares use the given
     * image, and "careerTest" enables an analytics event on success; the default "web" matches
     * none of these.
     */
    private String sharetype = "web"; //分享类型
    private String images;

    @Autowired
    String from_page;
    
    // 允许显示的分享平台，为空时全部显示
    private ArrayList<String> source = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.share_layout);
        // Injection must come before the next line, which reads from_page.
        ARouter.getInstance().inject(this);
        isFromWeb = "web".equals(from_page);
        Bundle bundle = getIntent().getExtras();
        // Without a "sharecontent" extra, none of the share fields below are assigned; the type
        // stays "web".
        if (bundle != null && bundle.containsKey("sharecontent")){

            String sharejson = bundle.getString("sharecontent");
            Log.e(TAG, "onCreate: sharejson" + sharejson );
            try {
                // A JSONException leaves every field assigned before the failing key set and the
                // later ones at their previous values; the activity still opens.
                JSONObject jsonObject = new JSONObject(sharejson);
                if (jsonObject.has("title"))
                    sharetitle = jsonObject.getString("title");
                else
                    sharetitle = "示例学堂";
                if (jsonObject.has("url"))
                    shareurl = jsonObject.getString("url");
                else
                    shareurl = Constants.GXB_DOWNLOAD_URL;
                if (jsonObject.has("text"))
                    sharetext = jsonObject.getString("text");
                else
                    sharetext = "用你，爱你，欣赏你，看你变完美";
                if (jsonObject.has("type"))
                    sharetype = jsonObject.getString("type");
                else
                    sharetype = "web";
                if (jsonObject.has("source")){
                    JSONArray array = jsonObject.getJSONArray("source");

                    source.clear();
                    for (int i = 0 ; i <array.length(); i++){
                        // Each entry is stored as its string form and matched exactly in initView.
                        source.add(array.get(i).toString());
                    }
                }

                // Only the first image is used. An empty array gives the app icon.
                if (jsonObject.has("images")) {
                    images  = jsonObject.getJSONArray("images").optString(0, Constants.GXB_ICON_URL);
                }
                else {
                    images = Constants.GXB_ICON_URL;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        qq_share = findViewById(R.id.qq_share);
        qzone_share = findViewById(R.id.qzone_share);
        wechat_share = findViewById(R.id.wechat_share);
        wechat_moments_share = findViewById(R.id.wechat_moments_share);
        weibo_share = findViewById(R.id.weibo_share);
        cancel = findViewById(R.id.cancel_share);
        // The nullclick view is handled like the cancel button in onClick.
        view = findViewById(R.id.nullclick);
        qq_share.setOnClickListener(this);
        qzone_share.setOnClickListener(this);
        wechat_share.setOnClickListener(this);
        wechat_moments_share.setOnClickListener(this);
        weibo_share.setOnClickListener(this);
        cancel.setOnClickListener(this);
        view.setOnClickListener(this);

        // Must run after the lookups above, since it hides those rows.
        initView();
    }

    private void initView() {
        // An empty list leaves all five rows visible; otherwise every platform missing from it is
        // hidden, so with ["sina"] only the Weibo row remains.
        if (source.size() > 0) {
            if (source.indexOf("wechat") == -1){
                wechat_share.setVisibility(View.GONE);
            }

            if (source.indexOf("friends") == -1){
                wechat_moments_share.setVisibility(View.GONE);
            }

            if (source.indexOf("qq") == -1){
                qq_share.setVisibility(View.GONE);
            }

            if (source.indexOf("qqspace") == -1){
                qzone_share.setVisibility(View.GONE);
            }

            if (source.indexOf("sina") == -1){
                weibo_share.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Every platform branch uses Image mode (number 2) only when sharetype equals
        // "SSDKContentTypeImage", and WebPage mode (number 4) for anything else, including the
        // default "web".
        int id = view.getId();
        if (id == R.id.qq_share) {
            BeanUtils.upload("分享","share","qq分享点击");
            if (sharetype.equals("SSDKContentTypeImage"))
                share(this,QQ.NAME,ShareType.Image.getNumber());
            else share(this,QQ.NAME,ShareType.WebPage.getNumber());
        } else if (id == R.id.qzone_share) {
            BeanUtils.upload("分享","share","qq空间分享点击");
            if (sharetype.equals("SSDKContentTypeImage"))
                share(this,QZone.NAME,ShareType.Image.getNumber());
            else share(this,QZone.NAME,ShareType.WebPage.getNumber());
        } else if (id == R.id.wechat_share) {
            BeanUtils.upload("分享","share","微信分享点击");
            if (sharetype.equals("SSDKContentTypeImage"))
                share(this,Wechat.NAME,ShareType.Image.getNumber());
            else share(this,Wechat.NAME,ShareType.WebPage.getNumber());
        } else if (id == R.id.wechat_moments_share) {
            BeanUtils.upload("分享","share","微信朋友圈分享点击");
            if (sharetype.equals("SSDKContentTypeImage"))
                share(this,WechatMoments.NAME,ShareType.Image.getNumber());
            else share(this,WechatMoments.NAME,ShareType.WebPage.getNumber());
        } else if (id == R.id.weibo_share) {
            BeanUtils.upload("分享","share","微博分享点击");
            if (sharetype.equals("SSDKContentTypeImage"))
                share(this,SinaWeibo.NAME,ShareType.Image.getNumber());
            else share(this,SinaWeibo.NAME,ShareType.WebPage.getNumber());
        } else if (id == R.id.cancel_share) {
            BeanUtils.upload("分享","share","取消分享点击");
            // When isFromWeb is set, onBackPressed replaces this
            // result with one that also carries data.
            setResult(Activity.RESULT_OK);
            onBackPressed();
        } else if (id == R.id.nullclick) {
            // Taps on the nullclick view close the sheet exactly as the cancel button does, with
            // the same event label.
            BeanUtils.upload("分享","share","取消分享点击");
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }
    }

    /**
     * shareType is the numeric mode chosen in onClick and is distinct from the sharetype string
     * field; a platform name matching none of the five branches builds and shares nothing.
     */
    public void share(Context context , String platform,int shareType){
        if (platform.equals(SinaWeibo.NAME)) {
            cn.sharesdk.framework.Platform.ShareParams msg = new cn.sharesdk.framework.Platform.ShareParams();
            msg.setTitle(sharetitle);
            // Weibo ignores sharetext: its text is the share_weibo_context string formatted with
            // the title, and its image is images only in Image mode, otherwise the app icon.
            msg.setText(context.getResources().getString(R.string.share_weibo_context,sharetitle));
            if (shareType == ShareType.Image.getNumber())
                msg.setImageUrl(images);
            else msg.setImageUrl(Constants.GXB_ICON_URL);
            msg.setUrl(shareurl);
            msg.setShareType(shareType);
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            // The listener is set before share is called so the result callbacks reach this
            // activity.
            weibo.setPlatformActionListener(this); // 设置分享事件回调
            // 执行图文分享
            weibo.share(msg);
        }else if(platform.equals(Wechat.NAME)) {
            cn.sharesdk.framework.Platform.ShareParams msg = new cn.sharesdk.framework.Platform.ShareParams();
            msg.setTitle(sharetitle);
            msg.setText(sharetext);
            // Both WeChat targets send images in Image mode or when the type string is Video or
            // WebPage, and the app icon otherwise; the url is set in every case.
            if (shareType == ShareType.Image.getNumber()) {
                msg.setImageUrl(images);
                msg.setUrl(shareurl);
            }
            else {
                if (sharetype.equals("SSDKContentTypeVideo")){
                    msg.setImageUrl(images);
                    msg.setUrl(shareurl);
                }else if(sharetype.equals("SSDKContentTypeWebPage")){
                    msg.setImageUrl(images);
                    msg.setUrl(shareurl);
                }else {
                    msg.setImageUrl(Constants.GXB_ICON_URL);
                    msg.setUrl(shareurl);
                }
            }
            msg.setShareType(shareType);
            Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
            weixin.setPlatformActionListener(this); // 设置分享事件回调
            // 执行图文分享
            weixin.share(msg);
        }else if(platform.equals(WechatMoments.NAME)){
            cn.sharesdk.framework.Platform.ShareParams msg = new cn.sharesdk.framework.Platform.ShareParams();
            msg.setTitle(sharetitle);
            msg.setText(sharetext);
            if (shareType == ShareType.Image.getNumber()){
                msg.setImageUrl(images);
                msg.setUrl(shareurl);
            }
            else  {
                if (sharetype.equals("SSDKContentTypeVideo")){
                    msg.setImageUrl(images);
                    msg.setUrl(shareurl);
                }else if(sharetype.equals("SSDKContentTypeWebPage")){
                    msg.setImageUrl(images);
                    msg.setUrl(shareurl);
                }else {
                    msg.setImageUrl(Constants.GXB_ICON_URL);
                    msg.setUrl(shareurl);
                }
            }
            msg.setShareType(shareType);
            Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
            weixin.setPlatformActionListener(this); // 设置分享事件回调
            // 执行图文分享
            weixin.share(msg);
        }else if(platform.equals(QQ.NAME)){

            cn.sharesdk.framework.Platform.ShareParams msg = new Platform.ShareParams();
            // In Image mode QQ gets only an image and url, with no title or text; the other modes
            // also set title, title url and text.
            if (shareType == ShareType.Image.getNumber()){
                msg.setImageUrl(images);
                msg.setUrl(shareurl);
            }
            else  {
                if (sharetype.equals("SSDKContentTypeVideo")
                        ||sharetype.equals("SSDKContentTypeWebPage")){
                    msg.setTitle(sharetitle);
                    msg.setTitleUrl(shareurl);
                    msg.setText(sharetext);
                    msg.setImageUrl(images);
                    msg.setUrl(shareurl);
                }else {
                    msg.setTitle(sharetitle);
                    msg.setTitleUrl(shareurl);
                    msg.setText(sharetext);
                    msg.setImageUrl(Constants.GXB_ICON_URL);
                    msg.setUrl(shareurl);
                }
            }
            // Site name and site url are set for QQ whatever the mode.
            msg.setSite("示例学堂");
            msg.setSiteUrl(shareurl);
            msg.setShareType(shareType);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            // 执行图文分享
            qq.setPlatformActionListener(this); // 设置分享事件回调
            qq.share(msg);
        }else if(platform.equals(QZone.NAME)){

            // QZone parameters are built exactly as for QQ above.
            cn.sharesdk.framework.Platform.ShareParams msg = new Platform.ShareParams();
            if (shareType == ShareType.Image.getNumber()){
                msg.setImageUrl(images);
                msg.setUrl(shareurl);
            }
            else  {
                if (sharetype.equals("SSDKContentTypeVideo")
                        ||sharetype.equals("SSDKContentTypeWebPage")){
                    msg.setTitle(sharetitle);
                    msg.setTitleUrl(shareurl);
                    msg.setText(sharetext);
                    msg.setImageUrl(images);
                    msg.setUrl(shareurl);
                }else {
                    msg.setTitle(sharetitle);
                    msg.setTitleUrl(shareurl);
                    msg.setText(sharetext);
                    msg.setImageUrl(Constants.GXB_ICON_URL);
                    msg.setUrl(shareurl);
                }
            }
            msg.setSite("示例学堂");
            msg.setSiteUrl(shareurl);
            msg.setShareType(shareType);
            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
            // 执行图文分享
            qzone.setPlatformActionListener(this); // 设置分享事件回调
            qzone.share(msg);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // arg1 codes the outcome for handleMessage (1 complete, 2 error, 3 cancel), arg2 carries
        // the action and obj the platform.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        // For errors obj holds the throwable rather than the platform; handleMessage never reads
        // it, since it only handles code 1.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);

        // 分享失败的统计
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

        // 分享取消的统计
        ShareSDK.logDemoEvent(5, platform);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Only code 1 is acted on; error and cancel messages fall through, so the sheet stays open
        // after them.
        switch (msg.arg1) {
            case 1: {
                // 成功
                if (ShareSDKR.getStringRes(context, "ssdk_oks_share_completed") > 0) {
                    // The platform object's simple class name is compared with the NAME constants,
                    // so the career-test event fires only for Moments, QZone or Weibo shares whose
                    // sharetype is "careerTest".
                    if ((msg.obj.getClass().getSimpleName().equals(WechatMoments.NAME)
                            || msg.obj.getClass().getSimpleName().equals(QZone.NAME)
                            || msg.obj.getClass().getSimpleName().equals(SinaWeibo.NAME))
                            && sharetype.equals("careerTest")
                            ) {

                        MobclickAgent.onEvent(ShareActivity.this,"careerTestShare");


                    }
                    finish();
                }
            }
            break;
        }

        return false;
    }
    private void toast(final String resOrName) {
        UIHandler.sendEmptyMessage(0, new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                int resId = ShareSDKR.getStringRes(context, resOrName);
                if (resId > 0) {
                    ToastUtils.showShort(resId);
                } else {
                    ToastUtils.showShort(resOrName);
                }
                return false;
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Pairs each ShareSDK content-type name with the number passed to setShareType; this activity
     * uses only Image and WebPage.
     */
    public enum ShareType{
        Auto("SSDKContentTypeAuto",0),
        Text("SSDKContentTypeText",1),
        Image("SSDKContentTypeImage",2),
        WebPage("SSDKContentTypeWebPage",4),
        App("SSDKContentTypeApp",5),
        Audio("SSDKContentTypeAudio",6),
        Video("SSDKContentTypeVideo",7),
        TypeFile("SSDKContentTypeFile",8),
        FBMessageImages("SSDKContentTypeFBMessageImages",9),
        /**
         * FBMessageImages and FBMessageVideo share number 9, which causes no clash in map because
         * its keys are the names.
         */
        FBMessageVideo("SSDKContentTypeFBMessageVideo",9),
        TypeMiniProgram("SSDKContentTypeMiniProgram",10);

        private int number;
        private String name;

        /**
         * Filled by the static block from every constant, name to number, e.g.
         * "SSDKContentTypeWebPage" maps to 4.
         */
        public static final Map<String, Integer> map = new HashMap<>();

        static {
            ShareType [] types = values();
            for (ShareType type : types) {
                map.put(type.getName(), type.getNumber());
            }

        }

         public int getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        ShareType(String name , int number){
            this.number  = number;
            this.name = name;
        }
        /**
         * Returns null for any name not in map, such as "web" or "careerTest".
         */
        public static Integer numberOf(String name) {
            return map.get(name);
        }

    }

    /**
     * Runs for the system back key as well as for cancel and the empty area; when isFromWeb is
     * false and no button set a result, the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (isFromWeb){
            JsMsg jsMsg = new JsMsg(1, "分享");
            // The result carries a JsMsg with code 1 and the share label, serialized by Gson under
            // "data", replacing any result set earlier.
            setResult(Activity.RESULT_OK, new Intent().putExtra("data", new Gson().toJson(jsMsg)));
        }
        super.onBackPressed();
    }
}
