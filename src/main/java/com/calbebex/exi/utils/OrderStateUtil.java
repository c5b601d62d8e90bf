/*
 * Turns numeric order and garment status codes into Chinese labels for display, one switch per
 * kind of code.
 */
package com.calbebex.exi.utils;

public class OrderStateUtil {
	/**
	 * Static fields hold the last label returned, so a code that matches no case returns the
	 * previous call's label, or null if there was none.
	 */
	static String	order_state;
	static String cloth_state;
	public static String orderState(int state){
		
		switch (state) {
		// Codes 1, 3 and 4 all yield the same label.
		case 1:
			order_state="已下单";
			break;
		case 2:
			order_state="已接单";
			break;
		case 3:
			order_state="已下单";
			break;
		case 4:
			order_state="已下单";
			break;
		case 5:
			order_state="已取衣";
			break;
		case 6:
			order_state="订单已取消";
			break;
		case 7:
			order_state="洗涤中";
			break;
		case 8:
			order_state="物流送衣中";
			break;
		case 9:
			order_state="已评价";
			break;
		case 10:
			order_state="已送衣";
			break;

		// Codes outside 1-10 leave order_state as it was.
		default:
			break;
		}
		
		return order_state;
	}
	
	public static String clothState(int state){
		
		switch (state) {
		case 1:
			cloth_state="已取衣";
			break;
		case 2:
			cloth_state="分配水洗码";
			break;
		case 3:
			cloth_state="入厂";
			break;
		case 4:
			cloth_state="洗涤";
			break;
		case 5:
			cloth_state="初检";
			break;
		case 6:
			cloth_state="熨烫";
			break;
		case 7:
			cloth_state="总检";
			break;
		case 8:
			cloth_state="分配格架";
			break;
		case 9:
			cloth_state="出厂";
			break;
		
		// Codes outside 1-9 leave cloth_state as it was.
		default:
			break;
		}
		
		return cloth_state;
	}
}
