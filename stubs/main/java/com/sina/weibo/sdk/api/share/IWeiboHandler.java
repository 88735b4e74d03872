package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's handler of share responses.
 */
public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
