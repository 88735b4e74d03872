package com.ralvavel.usercenter.service;

import android.content.Context;

import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.ToastUtils;

import okhttp3.Response;

/**
 * Tells the user that a request failed: a transport failure or a reply that is not 2xx.
 */
public class HandleErrorResponseUtil {

	public static void handleErrorResponse(Context context, Response response, Exception e) {
		L.e("HandleErrorResponse", (response == null ? "no reply" : "HTTP " + response.code()) + ", " + e);
		// No reply or a transport exception counts as a network error. A reply that is not 2xx and
		// comes without an exception counts as an unknown error.
		int status = response == null || e != null ? StatusUtil.STATUS_CODE_NET_ERROR
				: StatusUtil.STATUS_CODE_UNKONWN_ERROR;
		ToastUtils.showShort(context, StatusUtil.getStatusMsg(status));
	}
}
