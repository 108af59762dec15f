/*
 * Holds one followed item parsed from JSON: when it was followed, its id, subject, content, like,
 * follow and reply counts, and creation time.
 */
package com.bralaro.sdks.game.community.model;

import org.json.JSONObject;

public class FollowEntry {
	public long followedAt;
	public int id;
	public String subject;
	public String content;
	public int likes;
	public int follows;
	public int replies;
	public long createdAt;

	/**
	 * Missing keys yield 0 for numbers and an empty string for text, so no String field is left
	 * null.
	 */
	public static FollowEntry fromJson(JSONObject json) {
		FollowEntry followed = new FollowEntry();
		followed.followedAt = json.optLong("followed_at");
		followed.id = json.optInt("id");
		followed.subject = json.optString("subject");
		followed.content = json.optString("content");
		followed.likes = json.optInt("likes");
		followed.follows = json.optInt("follows");
		followed.replies = json.optInt("replies");
		followed.createdAt = json.optLong("created_at");
		return followed;
	}

}
