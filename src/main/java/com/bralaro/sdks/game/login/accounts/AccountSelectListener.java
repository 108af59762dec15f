/*
 * Click handler for a row's user id text. It reports the row's user to the adapter's listener as a
 * selection and is ignored when no listener is set.
 */
package com.bralaro.sdks.game.login.accounts;

import android.view.View;

import com.bralaro.account.po.MobUser;

class AccountSelectListener implements View.OnClickListener {
    final AccountAdapter adapter;
    private final MobUser user;

    AccountSelectListener(AccountAdapter adapter, MobUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAccountSelect(user);
        }
    }
}
