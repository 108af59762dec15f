/*
 * Caches an account row's child views in the row's tag.
 */
package com.bralaro.sdks.game.login.accounts;

import android.widget.ImageButton;
import android.widget.TextView;

final class AccountViewHolder {
    public TextView userIdView;
    public ImageButton deleteButton;
}
