/*
 * Dialog that shows a ranking note's subject and content, both rendered as HTML, from a JSONObject
 * given at construction. onCreate removes the title bar, sizes the window to full width, and
 * builds the view: a 300 dp high content area wrapped in a refresh overlay, with the close and
 * refresh buttons wired to their listener classes. refreshContent fills the texts and shows the
 * content only when a note is present.
 */
package com.bralaro.sdks.game.community;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norretro.view.RefreshableView;
import com.bralaro.sdks.game.cache.OverlayHelper;
import com.bralaro.util.DisplayUtils;
import com.bralaro.util.ResourceLookup;

import org.json.JSONObject;

public class RankNoteDialog extends Dialog {

	private JSONObject note;

	private TextView titleView;
	private TextView contentView;
	private RefreshableView refreshableContent;

	/**
	 * The theme argument is ignored; the style is always looked up by name.
	 */
	public RankNoteDialog(Context context, int theme) {
		super(context, ResourceLookup.getStyleId("vsgm_tony_dialog"));
	}

	public RankNoteDialog(Context context, JSONObject note) {
		// note is assigned after the delegated constructor returns, but onCreate runs later, when
		// the dialog is first shown, so the note is already set by then.
		this(context, 0);
		this.note = note;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is added, and initViews adds content
		// next.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		initViews();
	}

	private void initViews () {

		View rootView = LayoutInflater.from(getContext())
						.inflate(ResourceLookup.getLayoutId("vsgm_tony_community_rank_note"), null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 300));
		titleView = (TextView) rootView.findViewById(ResourceLookup.getViewId("note_title"));
		contentView = (TextView) rootView.findViewById(ResourceLookup.getViewId("note_content"));
		rootView.findViewById(ResourceLookup.getViewId("close_btn")).setOnClickListener(new RankNoteCloseListener(this));

		refreshableContent = OverlayHelper.createOverlay(rootView.findViewById(ResourceLookup.getViewId("content_layout")), 220);
		refreshableContent.setOnRefreshButtonClickListener(new RankNoteRefreshListener(this));

		addContentView(rootView, params);

		refreshContent();
	}

	final void refreshContent() {
		// With no note, the overlay keeps its initial state, and each refresh click repeats this
		// same no-op.
		if(note!=null) {
			refreshableContent.showContent();
			// optString gives a blank string for a missing key, so a note without these fields
			// shows blank text instead of throwing.
			final String subject = note.optString("subject");
			final String content = note.optString("content");
			titleView.setText(Html.fromHtml(subject));
			contentView.setText(Html.fromHtml(content));
		}
	}
}
