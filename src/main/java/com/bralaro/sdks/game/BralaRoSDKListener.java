/*
 * Base class the game extends to learn of login success, logout and cancellation; only didCancel
 * has a default body, and it just logs a debug line.
 */
package com.bralaro.sdks.game;

import com.bralaro.account.po.MobUser;
import com.bralaro.util.Logger;

/**
 * 用来分发登入成功与否,登出的基本回调函数
 */
public abstract class BralaRoSDKListener {
    /**
     * 成功响应方法
     *
     * @param user 登入成功后的用户对象
     */
    public abstract void didLoginSuccess(MobUser user);

    /**
     * 登出
     */
    public abstract void didLogout();

    /**
     * 使用者取消登入
     */
    public void didCancel() {
        Logger.debug("user cancel login...");
    }
}
