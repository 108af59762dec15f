package com.bralaro.sdks.game.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bralaro.dialog.ProgressDialog;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;
import com.bralaro.util.ResourceLookup;

import org.json.JSONObject;

/**
 * SDK 画面的基础: 版面, 资源, 提示, 请求进度与返回键
 */
public class BaseFragment extends Fragment implements RequestListener {

	/**
	 * Created in onCreateView, so setLayout, setupViews and any lookup in the page work only after
	 * super.onCreateView has run.
	 */
	private FrameLayout rootView;

	private boolean subPage = false;

	public ProgressDialog progressDialog;

	/**
	 * Returns an empty container; setLayout fills it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = new FrameLayout(getActivity());
		return rootView;
	}

	public void setLayout(int layoutId) {
		// Everything in the container is removed first, so a second call swaps the whole layout
		// instead of stacking a new one on top.
		rootView.removeAllViews();
		LayoutInflater.from(getActivity()).inflate(layoutId, rootView, true);
	}

	/**
	 * Binds the layout's back button, if it has one.
	 */
	public void setupViews() {
		View back = rootView.findViewById(getViewId("btnBack"));
		if (back != null) {
			back.setOnClickListener(new BackClickListener(this));
		}
	}

	public int getLayoutId(String name) {
		return ResourceLookup.getLayoutId(name);
	}

	public int getViewId(String name) {
		return ResourceLookup.getViewId(name);
	}

	public int getStringId(String name) {
		return ResourceLookup.getStringId(name);
	}

	public int getDrawableId(String name) {
		return ResourceLookup.getDrawableId(name);
	}

	public void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示错误, 如空栏位的提示文字
	 */
	public void showError(CharSequence text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public boolean isActive() {
		return isResumed();
	}

	public boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// 请求: 进度与错误提示, 成功的回复由子类处理

	@Override
	public void requestDidStart(HttpRequest request) {
		// A reply can arrive after the page left its activity, and then there is nothing to show
		// the dialog in.
		if (getActivity() == null) {
			return;
		}
		// The dialog is made once and reused for every request of this page.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * A status other than 1 shows the string vsgm_tony_err_CODE for the server's code.
	 */
	@Override
	public void requestDidSuccess(HttpRequest request, String response) {
		// Dismissed before the activity check, so the dialog closes even when the page is already
		// detached.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (getActivity() == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// A missing status reads as 0 and counts as an error. For example, status 0 with code
			// 12 shows vsgm_tony_err_12, and a code with no such string shows
			// vsgm_tony_err_unknown. A reply that is not JSON shows vsgm_tony_err_unknown as well.
			if (json.optInt("status") != 1) {
				int id = getStringId("vsgm_tony_err_" + json.optInt("code"));
				showToast(id != 0 ? id : getStringId("vsgm_tony_err_unknown"));
			}
		} catch (Exception e) {
			showToast(getStringId("vsgm_tony_err_unknown"));
		}
	}

	@Override
	public void requestDidFailed(HttpRequest request) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (getActivity() != null) {
			showToast(getStringId("vsgm_tony_err_unknown"));
		}
	}

	// 子页面与返回键

	/**
	 * Called when the page becomes the shown page of a pager.
	 */
	public void onPageShown() {
	}

	public boolean isSubPage() {
		return subPage;
	}

	public void setSubPage(boolean subPage) {
		this.subPage = subPage;
	}

	/**
	 * The view that holds this page's sub pages, 0 = none.
	 */
	public int getContentViewId() {
		return 0;
	}

	public void showBackButton() {
	}

	public void hideBackButton() {
	}

	/**
	 * Goes back one sub page; false when there is none.
	 */
	public boolean goBack() {
		FragmentManager fm = getChildFragmentManager();
		// Only the child manager's stack is popped; the activity's own stack is left alone.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			return true;
		}
		return false;
	}

	/**
	 * The Back key: the shown sub page first, then this page, then its sub page stack. false lets
	 * the activity handle it.
	 */
	public boolean handleBack() {
		// The shown sub page gets the key first, so nested pages unwind from the innermost one
		// outward.
		if (getContentViewId() != 0) {
			Fragment page = getChildFragmentManager().findFragmentById(getContentViewId());
			if (page instanceof BaseFragment && ((BaseFragment) page).handleBack()) {
				return true;
			}
		}
		if (onBackPressed()) {
			return true;
		}
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			return goBack();
		}
		return false;
	}

	/**
	 * This page's own Back; true when handled.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public boolean isClosing() {
		// True while the page is being removed, has no activity, or its activity is finishing.
		return isRemoving() || getActivity() == null || getActivity().isFinishing();
	}

	public void replaceFragment(int id, Fragment fragment) {
		getChildFragmentManager().beginTransaction().replace(id, fragment).commit();
	}
}
