package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK share service (not rebuilt): a share platform. share() logs what it
 * got and reports completion, with those params, to the listener.
 */
public abstract class Platform {

    public static final int ACTION_SHARE = 9;
    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * share() only logs the params and reports onComplete at once, unlike ShareSDK, which sends
     * the share to the platform and may report onError or onCancel.
     */
    public void share(ShareParams params) {
        Log.i("ShareSDK", getClass().getSimpleName() + " shared " + params.values);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, params.values);
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
