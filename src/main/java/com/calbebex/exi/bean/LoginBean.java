/*
 * Groups a status, a User profile, a session id string and an Address.
 */
package com.calbebex.exi.bean;

public class LoginBean { 
	public StateBean stateVO;
	public User userVO;
	public String sessionId;
	public Address addressVO;
}
