/*
 * Pairs a User profile with a StateBean status.
 */
package com.calbebex.exi.bean;

public class UserEditBean {
	public StateBean stateVO;
	public User userVO;
}
