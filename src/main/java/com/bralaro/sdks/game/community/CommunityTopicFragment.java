/*
 * Hosts the community page in a ServicesWebView, wires its script bridges, listeners and
 * pull-to-refresh, and uploads images picked in the page. The URL comes from a "url" argument or
 * is built from the logged-in account plus a flag computed over the sorted parameter values.
 * Picked paths go into pendingImages; uploadNextImage starts one ImageCompressThread, which calls
 * uploadFile, and the request's success or failure callback clears uploading and starts the next.
 * remainingImageCount is shared with the helper classes and mirrored to the web view as its pick
 * limit.
 */
package com.bralaro.sdks.game.community;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretro.view.ServicesWebView;
import com.norretro.view.StatusView;
import com.vsgm.sdk.VsgmEncrypt;
import com.bralaro.common.Config;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.define.DeviceInfo;
import com.bralaro.sdks.game.cache.OverlayHelper;
import com.bralaro.sdks.upload.MultipartUploadRequest;
import com.bralaro.sdks.upload.UploadProgressListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONObject;

public class CommunityTopicFragment extends CommunityBaseFragment implements UploadProgressListener {
	ServicesWebView webView;
	StatusView statusView;
	SwipeRefreshLayout refreshLayout;
	boolean pageLoaded = false;
	/**
	 * Picks still allowed, starting at 4: lowered by picks, raised by one for a missing,
	 * undecodable or failed image, and reset by page starts and alreadyUpload.
	 */
	int remainingImageCount = 4;
	String lastUrl;
	/**
	 * Capacity 4, the same as the starting pick limit; add throws IllegalStateException if a fifth
	 * path arrives while four are queued.
	 */
	Queue pendingImages = new ArrayBlockingQueue<String>(4);
	/**
	 * Set before a compress thread starts and cleared when that image is skipped or its request
	 * ends, so only one image is in flight.
	 */
	boolean uploading = false;
	/**
	 * Bytes sent per request in the current batch, cleared once the queue drains.
	 */
	private Map uploadProgress = new HashMap();
	private long lastProgress;
	private long totalBytes = 0L;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A recreated view reuses the cached root, detached from its old parent so it can be
		// attached again, and the page is not reloaded.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		rootView = inflater.inflate(this.getLayoutId("vsgm_tony_community_topic"), container, false);
		webView = (ServicesWebView) rootView.findViewById(this.getViewId("web_view"));
		webView.initSettings();
		webView.setMaxImagePickCount(remainingImageCount);
		webView.setActivity(getActivity());
		webView.addJavascriptInterface(new ImageUploadInterface(this), "bralaRoImage");
		webView.addJavascriptInterface(new HomePageRefreshInterface(this), "bralaRoForum");
		webView.addJavascriptInterface(new WebBackInterface(this), "bralaRoBack");
		webView.addJavascriptInterface(new WebHomeInterface(this), "bralaRoGo");
		View contentLayout = rootView.findViewById(this.getViewId("content_layout"));
		statusView = OverlayHelper.createOverlay(contentLayout);
		statusView.setOnRefreshButtonClickListener(new RefreshButtonListener(this));
		statusView.reset();
		webView.setServicesViewListener(new ServicesViewListener(this));
		webView.setImagePickerListener(new ImagePickerListener(this));
		webView.setWebViewClient(new TopicWebViewClient(this));
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(this.getViewId("refresh_view"));
		refreshLayout.setColorSchemeColors(Color.GREEN);
		refreshLayout.setOnRefreshListener(new TopicRefreshListener(this));
		webView.setOnTouchListener(new ScrollTouchListener(this));
		loadContent();
		return rootView;
	}

	public static CommunityTopicFragment newInstanceByPostId(int postId) {
		CommunityTopicFragment fragment = new CommunityTopicFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("post_id", postId);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static CommunityTopicFragment newInstanceByUrl(String url) {
		CommunityTopicFragment fragment = new CommunityTopicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void reload() {
		pageLoaded = false;
		loadContent();
	}

	/**
	 * A "url" argument is loaded as is; otherwise post_id, 0 when absent, picks the page, and 0
	 * adds no redirect.
	 */
	public void loadContent() {
		int postId = 0;
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("url")) {
				String url = bundle.getString("url");
				webView.loadUrl(url);
				return;
			}
			postId = bundle.getInt("post_id");
		}
		loadTopicPage(postId);
	}

	private void loadTopicPage(int postId) {
		MobUser account = AccountManager.getInstance().getUser();
		if (account != null) {
			// Keys sort as client_id, os, package, platform, redirect, role_id, role_name,
			// server_id, server_name, token, user_id.
			Map<String, String> params = new TreeMap<String, String>(new KeyComparator(this));
			try {
				StringBuilder url = new StringBuilder(Config.getCommunityUrl());
				url.append("?user_id=").append(account.getUserid());
				url.append("&role_id=").append(account.getRoleId());
				// Names are URL-encoded in the URL but passed raw, trimmed, into the flag values.
				url.append("&role_name=").append(URLEncoder.encode(account.getRoleName(), "UTF-8"));
				url.append("&server_id=").append(account.getServerId());
				url.append("&server_name=").append(URLEncoder.encode(account.getServerName(), "UTF-8"));
				url.append("&package=").append(getActivity().getPackageName());
				url.append("&os=android");
				url.append("&token=").append(account.getToken());

				if (postId > 0) {
					url.append("&redirect=view/?id=").append(postId);
				}
				params.put("user_id", account.getUserid());
				params.put("role_id", account.getRoleId());
				params.put("role_name", account.getRoleName());
				params.put("server_id", account.getServerId());
				params.put("server_name", account.getServerName());
				params.put("package", getActivity().getPackageName());
				params.put("os", "android");
				params.put("token", account.getToken());
				if (postId > 0) params.put("redirect", "view/?id=" + postId);
				params.put("platform", "android");
				params.put("client_id", Config.clientId);

				// values in key order are signed into the "flag" parameter
				Iterator keyIterator = params.keySet().iterator();
				// Values follow key order, e.g. [clientId, "android", packageName, "android",
				// ...].
				String[] paramValues = new String[params.size()];
				int i = 0;
				while (keyIterator.hasNext()) {
					String paramKey = keyIterator.next().toString();
					paramValues[i] = params.get(paramKey).trim();
					i++;
				}
				String flag = VsgmEncrypt.encrypt(getActivity(), paramValues);
				url.append("&client_id=").append(Config.clientId);
				url.append("&platform=android");
				url.append("&flag=").append(flag);
				webView.loadUrl(url.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns while an upload runs or nothing is queued; otherwise it sets uploading before
	 * starting the thread so a second call cannot start another.
	 */
	void uploadNextImage(int maxImageSize) {
		// A batch ends with nothing left to upload; the next one counts its progress afresh.
		if (!uploading && pendingImages.size() == 0) {
			uploadProgress.clear();
			totalBytes = 0L;
		}
		if (uploading || pendingImages.size() == 0) return;
		uploading = true;
		ImageCompressThread compressThread = new ImageCompressThread(this, maxImageSize);
		compressThread.start();
	}

	/**
	 * A missing file gives its pick slot back and continues with the queue.
	 */
	void uploadFile(File file, int maxImageSize) {
		if (file == null || !file.exists()) {
			remainingImageCount += 1;
			webView.setMaxImagePickCount(remainingImageCount);
			uploading = false;
			uploadNextImage(maxImageSize);
			return;
		}
		MultipartUploadRequest request = new MultipartUploadRequest(Config.getUploadUrl(), "/user/upload", "file", file, this);
		request.setDeviceInfo(DeviceInfo.getInstance(getActivity()));
		webView.onUploadStarted();
		request.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onProgress(HttpRequest request, long total, long uploaded) {
		if (!uploadProgress.containsKey(request)) totalBytes += total;
		uploadProgress.put(request, uploaded);
		// the size of files still queued is estimated from the average size of those already started
		long filesTotal = totalBytes / uploadProgress.size() * (uploadProgress.size() + pendingImages.size());
		long allUploaded = 0;
		for (Object key : uploadProgress.keySet()) {
			allUploaded += (Long) uploadProgress.get(key);
		}
		// Example: totals 300 and 500 with one path queued give filesTotal = 800 / 2 * 3 = 1200;
		// with 400 bytes sent, progress = 40000 / 1200 = 33.
		int progress = (int) (allUploaded * 100 / filesTotal);
		if (lastProgress != progress && webView != null) webView.setUploadProgress(progress);
		lastProgress = progress;
	}

	@Override
	public void requestDidStart(HttpRequest request) {
	}

	/**
	 * A body that is not JSON reports status 0 with empty data; either way the next image starts
	 * with the page's current size limit.
	 */
	@Override
	public void requestDidSuccess(HttpRequest request, String result) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.optInt("status");
			String response = json.optString("data", "");
			if (webView != null) webView.onUploadResult(status, response);
		} catch (Exception e) {
			if (webView != null) webView.onUploadResult(0, "");
		}
		uploading = false;
		uploadNextImage(webView.getMaxUploadSize());
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		if (webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else {
			handled = super.onBackPressed();
		}
		return handled;
	}

	/**
	 * A failed upload gives its pick slot back and continues with the queue.
	 */
	@Override
	public void requestDidFailed(HttpRequest request) {
		if (webView != null) webView.onUploadResult(0, "");
		remainingImageCount += 1;
		webView.setMaxImagePickCount(remainingImageCount);
		uploading = false;
		uploadNextImage(webView.getMaxUploadSize());
	}
}
