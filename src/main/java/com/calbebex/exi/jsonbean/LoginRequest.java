/*
 * Login request body whose constructor puts the user name and password into params, with action
 * preset to "login".
 */
package com.calbebex.exi.jsonbean;

/**
 * Described 登录请求对象
 */
public class LoginRequest {
	public Params params = new Params();
	public String action = "login";

	public LoginRequest(String un, String pwd) {
		params.userName = un;
		params.password = pwd;
	}

	public class Params {
		public String userName;
		public String password;
	}
}
