package com.bralaro.sdks.facebook;

import com.norretro.webinterface.WebInterface;

/**
 * Web-facing callback for the result of a Facebook invite.
 */
public interface FbInviteCallback extends WebInterface {

    /**
     * fb 邀请回调
     *
     * @param json 传入的邀请信息
     */
    void onInviteFinish(String json);

    /**
     * 邀请取消
     */
    void onCancel();

}
