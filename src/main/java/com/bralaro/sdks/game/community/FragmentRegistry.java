/*
 * Keeps one registered BaseFragment per class name and lets other code act on a registered
 * container's child fragments by class: pushing a sub-page into its content view, popping one, or
 * clearing the child back stack. registerFragment must run first, since the map is only created
 * there; registering the same class again replaces the earlier fragment.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bralaro.sdks.game.login.BaseFragment;
import com.bralaro.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class FragmentRegistry {
	private static Map fragments;

	public static void registerFragment(BaseFragment fragment) {
		if (fragments == null) fragments = new HashMap();
		Logger.log("registerFragment : " + fragment.getClass().getName());
		fragments.put(fragment.getClass().getName(), fragment);
	}

	public static void popFragment(BaseFragment fragment) {
		// Pops one child entry using the passed fragment's own manager, once a fragment of that
		// class has been registered.
		if (fragments.containsKey(fragment.getClass().getName())) fragment.getChildFragmentManager().popBackStack();
	}

	/**
	 * Empties the registered container's child back stack, then selects its topic tab, so the
	 * registered fragment is cast to CommunityFragment.
	 */
	public static void clearBackStack(Class fragmentClass) {
		if (fragments.containsKey(fragmentClass.getName())) {
			BaseFragment fragment = (BaseFragment) fragments.get(fragmentClass.getName());
			FragmentManager fm = fragment.getChildFragmentManager();
			fm.popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			((CommunityFragment) fragment).selectTopicTab();
		}
	}

	public static void popChildFragment(Class fragmentClass) {
		if (fragments.containsKey(fragmentClass.getName())) {
			popFragment((BaseFragment) fragments.get(fragmentClass.getName()));
		}
	}

	public static void showContentFragment(BaseFragment fragment) {
		showFragment(CommunityFragment.class, fragment);
	}

	/**
	 * Marks newFragment a sub-page so it drives the back button, and adds the replace to the back
	 * stack so popping undoes it; a content view id of 0 is only logged.
	 */
	public static void showFragment(Class wrapFragmentClass, BaseFragment newFragment) {
		if (fragments.containsKey(wrapFragmentClass.getName())) {
			BaseFragment wrapFragment = (BaseFragment) fragments.get(wrapFragmentClass.getName());
			if (wrapFragment.getContentViewId() == 0) {
				Logger.log(wrapFragmentClass.getName() + " ContentViewId == 0");
			} else {
				try {
					newFragment.setSubPage(true);
					FragmentManager fmgr = wrapFragment.getChildFragmentManager();
					FragmentTransaction ft = fmgr.beginTransaction();
					ft.replace(wrapFragment.getContentViewId(), newFragment);
					ft.addToBackStack(null);
					ft.commit();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
