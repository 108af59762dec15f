/*
 * Maps one message record from a JSON object onto public fields: sender and receiver by server,
 * user, role id and role name, plus creation time, template id and text, read flag, content,
 * subject and post id.
 */
package com.bralaro.sdks.game.community.model;

import org.json.JSONObject;

public class Message {
	public int id;
	public String senderServerId;
	public String senderUserId;
	public String senderRoleId;
	public String senderRoleName;
	public String receiverServerId;
	public String receiverUserId;
	public String receiverRoleId;
	public String receiverRoleName;
	public long createdAt;
	public int templateId;
	/**
	 * Kept as the raw integer from is_read rather than a boolean; a missing key gives 0.
	 */
	public int isRead;
	public String content;
	public String templateContent;
	public String subject;
	public int postId;
	/**
	 * fromJson never sets this, so each parsed message starts unselected.
	 */
	public boolean selected;

	/**
	 * Each field uses an opt getter, so absent keys give 0 or an empty string instead of throwing.
	 */
	public static Message fromJson(JSONObject json) {
		Message message = new Message();
		message.id = json.optInt("id");
		message.senderServerId = json.optString("sender_server_id");
		message.senderUserId = json.optString("sender_user_id");
		message.senderRoleId = json.optString("sender_role_id");
		message.senderRoleName = json.optString("sender_role_name");
		message.receiverServerId = json.optString("receiver_server_id");
		message.receiverUserId = json.optString("receiver_user_id");
		message.receiverRoleId = json.optString("receiver_role_id");
		message.receiverRoleName = json.optString("receiver_role_name");
		message.createdAt = json.optLong("created_at");
		message.templateId = json.optInt("template_id");
		message.isRead = json.optInt("is_read");
		message.content = json.optString("content");
		message.templateContent = json.optString("template_content");
		message.postId = json.optInt("post_id");
		message.subject = json.optString("subject");
		return message;
	}

}
