package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer from the WeChat app: an error code and text.
 */
public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
}
