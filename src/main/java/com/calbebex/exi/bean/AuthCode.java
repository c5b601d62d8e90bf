/*
 * Holds a validateCode string and its StateBean status.
 */
package com.calbebex.exi.bean;

//验证码实体bean
public class AuthCode {
	public String validateCode;
	public StateBean stateVO;
}
