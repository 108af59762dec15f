/*
 * Backs a list view of saved accounts, starting with those from AccountManager, and shows one row
 * per MobUser with a label and a delete button. Rows are recycled through a view holder. Each bind
 * attaches new select and delete click handlers that forward the row's user to the adapter's
 * listener.
 */
package com.bralaro.sdks.game.login.accounts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.util.ResourceLookup;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements are cast to MobUser when read.
	 */
	private List accounts;
	private LayoutInflater inflater;
	private Context context;
	AccountActionListener listener;

	public AccountAdapter(Context context) {
		this.context = context;
		accounts = AccountManager.getInstance().getAccounts();
		inflater = LayoutInflater.from(context);
	}

	public void setListener(AccountActionListener listener) {
		this.listener = listener;
	}
	/**
	 * 设置列表数据
	 * 
	 * @param list
	 */
	public void setAccounts(List list) {
		// No change notification is sent here, so the list redraws only after
		// notifyDataSetChanged.
		accounts = list;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return getAccount(position);
	}

	public MobUser getAccount(int position) {
		return (MobUser) accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder holder;
		// Only new rows are inflated and have their child views looked up; recycled rows reuse the
		// holder kept in their tag.
		if (convertView == null) {
			holder = new AccountViewHolder();
			convertView = inflater.inflate(ResourceLookup.getLayoutId("vsgm_tony_account_item"), null);
			TextView userIdView = (TextView) convertView.findViewById(ResourceLookup.getViewId("txtUserId"));
			ImageButton deleteButton = (ImageButton) convertView.findViewById(ResourceLookup.getViewId("btnDelete"));
			holder.userIdView = userIdView;
			holder.deleteButton = deleteButton;
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		MobUser item = (MobUser) accounts.get(position);

		StringBuffer userId = new StringBuffer();
		String sightseerLabel = context.getResources().getString(ResourceLookup.getStringId("vsgm_tony_common_sightseer"));
		// Type "0" shows the sightseer label, "@" and the user id, so user id 123 gives label@123.
		// Other types show the email if it is non-empty, and the user id otherwise.
		if (item.getType().equalsIgnoreCase("0")) {
			userId.append(sightseerLabel).append("@").append(item.getUserid());// 游客登陆
		} else {
			//如果存在邮箱账号，显示邮箱号，
			if (item.getEmail() !=null && item.getEmail().length()>0){
				userId.append(item.getEmail());
			}else{
				userId.append(item.getUserid());
			}
		}
		holder.userIdView.setText(userId.toString());
		// Handlers are recreated on every bind so a recycled row acts on its current user.
		holder.userIdView.setOnClickListener(new AccountSelectListener(this, item));
		holder.deleteButton.setOnClickListener(new AccountDeleteListener(this, item));
		return convertView;
	}
}
