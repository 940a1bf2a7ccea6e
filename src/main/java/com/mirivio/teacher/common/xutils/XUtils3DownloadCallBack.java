/*
 * A do-nothing xUtils common callback that holds a caller-chosen tag, so a subclass overrides only
 * the events it needs and can read the tag back, either as set at construction or as changed
 * later.
 */
package com.mirivio.teacher.common.xutils;

import org.xutils.common.Callback;

public class XUtils3DownloadCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

    protected Object userTag;

    public XUtils3DownloadCallBack(Object tag) {
        userTag = tag;
    }

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    @Override
    public void onSuccess(ResultType result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
