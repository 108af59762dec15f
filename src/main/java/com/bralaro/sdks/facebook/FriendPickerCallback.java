package com.bralaro.sdks.facebook;

/**
 * 好友选择回调
 */
public interface FriendPickerCallback {

    /**
     * 取消选择
     */
    void onPickCancel();

    /**
     * 选择完成
     *
     * @param userIds 选中好友的 id,按选择顺序
     */
    void onPickFinish(String... userIds);
}
