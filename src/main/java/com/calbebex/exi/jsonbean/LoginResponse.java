/*
 * Login reply carrying an SSO URL, a session id and the logged-in user object.
 */
package com.calbebex.exi.jsonbean;

import com.calbebex.exi.bean.User;

/**
 * Described 登录请求Json返回对象
 */
public class LoginResponse {
	public String ssoUrl;
	public String sessionId;
	/** 用户对象 */
	public User user;
}
