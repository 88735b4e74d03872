/*
 * Callback for contact requests: success passes an int state, and failure passes nothing.
 */
package com.ralvavel.friendscenter.interfacefolder;

public interface IContactsListener {

	public void onSuccess(int state);

	public void onFailure();
}
