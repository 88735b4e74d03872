package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share response: an error code (see WBConstants.ErrorCode) and a
 * message.
 */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}
