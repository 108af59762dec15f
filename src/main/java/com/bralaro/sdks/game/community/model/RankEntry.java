/*
 * Represents one leaderboard row, identified by user, server and role. fromJson fills every field
 * from a response object, while create builds a bare entry with only the three identity parts,
 * enough for getKey and equals to match it against parsed rows. Equality needs both the same key
 * and the same avatar string.
 */
package com.bralaro.sdks.game.community.model;

import com.bralaro.sdks.game.community.KeyedItem;

import org.json.JSONObject;

public class RankEntry implements KeyedItem {
	public String userId;
	public String roleId;
	public String roleName;
	public String serverId;
	public String serverName;
	public int value;
	public String level;
	public boolean isFollow;
	public int follows;
	public String career;
	public int rank;
	public int type1Rank;
	public int type1Value;
	public int type2Rank;
	public int type2Value;
	public int type1PrevRank;
	public int type1PrevValue;
	public int type2PrevRank;
	public int type2PrevValue;
	/**
	 * Starts as an empty string rather than null; create keeps that and fromJson stores optString
	 * output, so equals can call avatar.equals without a null check.
	 */
	public String avatar = "";

	public static RankEntry fromJson(JSONObject json) {
		RankEntry entry = new RankEntry();
		entry.userId = json.optString("user_id");
		entry.roleId = json.optString("role_id");
		entry.roleName = json.optString("role_name");
		entry.serverId = json.optString("server_id");
		entry.serverName = json.optString("server_name");
		entry.value = json.optInt("value");
		entry.level = json.optString("level");
		entry.isFollow = json.optBoolean("is_follow");
		entry.follows = json.optInt("follows");
		entry.career = json.optString("career");
		entry.rank = json.optInt("rank");
		entry.type1Rank = json.optInt("type_1_rank");
		entry.type1Value = json.optInt("type_1_value");
		entry.type2Rank = json.optInt("type_2_rank");
		entry.type2Value = json.optInt("type_2_value");
		entry.type1PrevRank = json.optInt("type_1_prev_rank");
		entry.type1PrevValue = json.optInt("type_1_prev_value");
		entry.type2PrevRank = json.optInt("type_2_prev_rank");
		entry.type2PrevValue = json.optInt("type_2_prev_value");
		entry.avatar = json.optString("avatar");
		return entry;
	}

	/**
	 * Builds a lookup entry with only identity fields set; its avatar stays empty, so equals
	 * matches it only against entries whose avatar is also empty.
	 */
	public static RankEntry create(String userId, String roleId, String serverId) {
		RankEntry rank = new RankEntry();
		rank.userId = userId;
		rank.serverId = serverId;
		rank.roleId = roleId;
		return rank;
	}

	@Override
	public String getKey() {
		// Joins user, server and role ids with a pipe, e.g. user 7, server 2, role 15 give
		// "7|2|15"; a null part appears as the text null.
		return userId + "|" + serverId + "|" + this.roleId;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof RankEntry) {
			RankEntry other = (RankEntry) o;
			if (other.getKey().equals(getKey())) {
				// Entries with the same key but different avatars compare unequal.
				if (this.avatar.equals(other.avatar)) {
					return true;
				}
			}
		}
		return false;
	}

}
