/*
 * Parses a login reply into an account: status from the top level, and the id, token, type, e-mail
 * and password from its data object. The role fields are never read from JSON; they start empty or
 * 0 and change only through their setters.
 */
package com.bralaro.account.po;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game account as the server's login reply gives it, with the role the game reported last.
 */
public class MobUser {
	/**
	 * optInt gives 0 when the reply has no status.
	 */
	private int status;
	private String userid = "";
	private String token = "";
	/**
	 * "0" guest, "1" e-mail, "2" Facebook, "3" Twitter, "4" Google
	 */
	private String type = "";
	private String email;
	/**
	 * "" unless the reply's data has passwd, which AccountManager.savePassword writes into saved
	 * accounts.
	 */
	private String passwd = "";

	private String roleId = "";
	private String roleName = "";
	private String serverId = "";
	private String serverName = "";
	private String profession = "";
	private int level;
	private int power;
	private int gold;

	/**
	 * @param json 整个回复 {"status":1,"data":{...}}
	 */
	public MobUser(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			status = obj.optInt("status");
			// Without a data object only status is set; text that is not JSON leaves every field
			// at its default.
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				userid = data.optString("userid");
				token = data.optString("token");
				type = data.optString("type");
				// The null fallback keeps a missing email null, unlike the other strings, which
				// optString turns into "".
				email = data.optString("email", null);
				passwd = data.optString("passwd");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getStatus() {
		return status;
	}

	public String getUserid() {
		return userid;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The password kept with a saved e-mail account, "" for the others.
	 */
	public String getPasswd() {
		return passwd;
	}

	public boolean isFacebook() {
		// Compares against "2", so an empty or missing type is never Facebook.
		return "2".equals(type);
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
}
