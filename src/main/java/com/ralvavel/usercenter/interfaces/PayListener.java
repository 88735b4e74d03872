package com.ralvavel.usercenter.interfaces;

import com.ralvavel.usercenter.entity.PayResultEntity;

/**
 * Both outcomes receive the whole PayResultEntity rather than only a code.
 */
public interface PayListener {
	void onPaySuccess(PayResultEntity result);

	void onPayFailure(PayResultEntity result);
}
