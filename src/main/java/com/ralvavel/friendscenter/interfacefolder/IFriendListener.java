/*
 * Callback pair without arguments, signalling only success or failure.
 */
package com.ralvavel.friendscenter.interfacefolder;

public interface IFriendListener {

	public void onSuccess();
	public void onFailure();
}
