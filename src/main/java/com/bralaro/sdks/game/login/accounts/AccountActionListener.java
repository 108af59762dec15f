/*
 * Callback for selecting or deleting a saved account row.
 */
package com.bralaro.sdks.game.login.accounts;

import com.bralaro.account.po.MobUser;

public interface AccountActionListener {
	public void onAccountSelect(MobUser user);

	public void onAccountDelete(MobUser user);
}
