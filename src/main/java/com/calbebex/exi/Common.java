/*
 * Holds the base server address and the integer result codes the app compares replies against.
 * Codes are grouped by their leading digit: 1xxx for phone and login, 2xxx for orders, 3xxx for
 * recharge, 4xxx for platform and version, 5xxx for user and money info. Negative values cover
 * system, client and session failures, and 200 marks success.
 */
package com.calbebex.exi;

public class Common {
	public final static String SERVER_URL = "http://203.0.113.10:8081/server/api/base";
		 /**
		  * Cuts SERVER_URL just after its last slash, so the trailing "base" segment is dropped
		  * and the slash is kept; the result ends in "/server/api/" and request paths such as
		  * "address/save.json" are appended to it.
		  */
		 public final static String URL = SERVER_URL.substring(0, SERVER_URL.lastIndexOf("/")+1);
		 public static final int PHONE_ERROR= 1001;
		 public static final int PHONE_EXIT= 1002;
		 public static final int PHONE_PASSWORD_NULL= 1003;
		 public static final int USER_NO_EXIT= 1004;
		 public static final int USERNAME_OR_PASSWORD_ERROR= 1005;
		 
		 public static final int ORDER_NULL= 2001;
		 public static final int ORDER_INFO_NULL= 2002;
		 public static final int ORDER_ADDRESS_NULL= 2003;
		 public static final int ORDER_USER_NO_EXIT= 2004;
		 public static final int ORDER_ADDRESS_NO_EXIT= 2005;
		 public static final int ORDER_NO_EXIT= 2006;
		 public static final int CLOTH_NULL= 2007;
		 public static final int BAR_CODE_NULL= 2008;
		 public static final int ORDER_STATE_NULL= 2009;
		 
		 public static final int RECHARGE_ACCOUNT_NO_EXIT= 3001;
		 public static final int RECHARGE_PASSWORD_ERROR= 3002;
		 public static final int RECHARGE_NO_EXIT= 3003;
		 public static final int RECHARGE_USED= 3004;
		 public static final int RECHARGE_FAIL= 3005;
		 public static final int RECHARGE_USED_OR_OVERDUE= 3006;
		 
		 public static final int PLATFORM_NULL= 4001;
		 public static final int VERSION_NULL= 4002;
		 
		 public static final int USER_INFO_ERROR= 5001;
		 public static final int MONEY_INFO_ERROR= 5002;
		 public static final int USER_INFO_NO_EXIT= 5003;
		 
		 
		 /**
		  * Negative codes are not in order: -1 system, -2 session overdue, -3 client error, -4
		  * session null, -5 client type.
		  */
		 public static final int SYSTEM_FAULT= -1;
		 public static final int CLIENT_ERROR= -3;
		 public static final int CLIENT_TYPE_NO= -5;
		 public static final int SESSION_NULL=-4;
		 public static final int SESSION_OVERDUE=-2;
		 /**
		  * AddAddressActivity treats a reply as successful only when stateVO.code equals this
		  * value.
		  */
		 public static final int SUCCEE=200;
}
