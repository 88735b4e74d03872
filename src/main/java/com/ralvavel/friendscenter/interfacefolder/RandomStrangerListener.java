package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.Stranger;

import java.util.ArrayList;

public interface RandomStrangerListener {

	/**
	 * Success carries a result code and the strangers found; failure carries no detail.
	 */
	public void onSuccess(int code, ArrayList<Stranger> list);

	public void onFailure();
}
