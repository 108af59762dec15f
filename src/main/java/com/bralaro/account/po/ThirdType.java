package com.bralaro.account.po;

/**
 * Third-party accounts a game account can log in with; the name is the server's type value.
 */
public enum ThirdType {
	/**
	 * AccountManager.login sends toString() as the type, so renaming a constant changes the
	 * request.
	 */
	facebook,
	twitter,
	google;
}
