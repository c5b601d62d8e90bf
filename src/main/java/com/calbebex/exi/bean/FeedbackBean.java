/*
 * Carries nothing but a StateBean status code and message.
 */
package com.calbebex.exi.bean;

public class FeedbackBean {
	public StateBean stateVO;
}
