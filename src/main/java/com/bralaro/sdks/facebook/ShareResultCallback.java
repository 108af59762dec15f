/*
 * Bridges Facebook share dialog results to FacebookManager.shareCallback, read at delivery time so
 * the most recent startShare callback receives them. Success sends a null exception with the post
 * id, an error sends the exception with a null id, and cancel calls onShareCancel. With no
 * callback set, each result is dropped.
 */
package com.bralaro.sdks.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * 分享回调
 */
class ShareResultCallback implements FacebookCallback<Sharer.Result> {

    final FacebookManager manager;

    ShareResultCallback(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        notifyShareSuccess(result);
    }

    public void notifyShareSuccess(Sharer.Result result) {
        if (manager.shareCallback != null)
            manager.shareCallback.onShareFinish(null, result.getPostId());
    }

    @Override
    public void onCancel() {
        if (manager.shareCallback != null)
            manager.shareCallback.onShareCancel();
    }


    @Override
    public void onError(FacebookException error) {
        if (manager.shareCallback != null)
            manager.shareCallback.onShareFinish(error, null);
    }
}
