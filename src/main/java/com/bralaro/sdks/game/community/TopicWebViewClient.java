/*
 * Tracks the page's load state for the fragment: a start shows the spinner, resets the status
 * overlay and restores the pick limit to 4, a finish marks the page loaded, and an error switches
 * the overlay's state.
 */
package com.bralaro.sdks.game.community;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TopicWebViewClient extends WebViewClient {
	final CommunityTopicFragment fragment;

	TopicWebViewClient(CommunityTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Before a page finishes, a URL equal to the last one, or any URL when none is recorded,
		// loads in place; other links open in a new CommunityTopicFragment pushed as a sub-page,
		// and returning true stops WebView loading them itself.
		if (!this.fragment.pageLoaded && (this.fragment.lastUrl == null || this.fragment.lastUrl.equals(url))) {
			this.fragment.lastUrl = url;
			view.loadUrl(url);
		} else {
			FragmentRegistry.showContentFragment(CommunityTopicFragment.newInstanceByUrl(url));
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.fragment.statusView.reset();
		if (!this.fragment.refreshLayout.isRefreshing()) this.fragment.refreshLayout.setRefreshing(true);
		this.fragment.remainingImageCount = 4;
		this.fragment.webView.setMaxImagePickCount(this.fragment.remainingImageCount);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.fragment.pageLoaded = true;
		this.fragment.refreshLayout.setRefreshing(false);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		this.fragment.statusView.showState(1);
	}
}
