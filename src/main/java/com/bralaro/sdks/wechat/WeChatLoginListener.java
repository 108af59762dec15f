/*
 * Declares no methods; WeChatLogin.login keeps the passed instance in a static field.
 */
package com.bralaro.sdks.wechat;

public interface WeChatLoginListener {

}
