/*
 * Receives share outcomes: finish with either an exception or a post id, or cancellation.
 */
package com.bralaro.sdks.facebook;

import com.norretro.webinterface.WebInterface;

public interface FbShareCallback extends WebInterface {

    /**
     * fb 分享回调
     */
    void onShareFinish(Exception exception, String sharedId);

    /**
     * 分享取消了
     */
    void onShareCancel();
}
