package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.Stranger;

import java.util.ArrayList;

public interface RandomStrangerListener {

	/**
	 * Called with the parse state and the strangers that were read.
	 */
	public void onSuccess(int code, ArrayList<Stranger> list);

	public void onFailure();
}
