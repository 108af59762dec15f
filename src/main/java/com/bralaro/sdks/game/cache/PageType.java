/*
 * Enumerates twelve page kinds, known only by constant name and order.
 */
package com.bralaro.sdks.game.cache;

public enum PageType {
    FacebookLike,
    Login,
    Account,
    Web,
    ChangePassword,
    UpgradeAccount,
    RCLogin,
    Services,
    FBShare,
    Community,
    FbLogin,
    FbInviteFriend;
}
