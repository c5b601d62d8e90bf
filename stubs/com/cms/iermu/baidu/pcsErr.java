// Stand-in for the iermu camera cloud SDK's pcsErr: an error code and message filled in by a pcs call.
package com.cms.iermu.baidu;

public class pcsErr {

	private int errCode;
	private String errMsg;

	public pcsErr(int errCode, String errMsg) {
		set(errCode, errMsg);
	}

	public void set(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
