/*
 * Status pair of an int code and a msg string, nested as stateVO in many beans.
 */
package com.calbebex.exi.bean;

public class StateBean {
	public int code;
	public String msg;
}
