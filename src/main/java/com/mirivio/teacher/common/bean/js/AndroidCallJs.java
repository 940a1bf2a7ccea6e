package com.mirivio.teacher.common.bean.js;

/**
 * A message to the page's goWebPage handler, sent as Gson JSON: {url, data}; data is left out
 * unless set.
 */
public class AndroidCallJs {

    private String url;
    private DataBean data;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int height;

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
