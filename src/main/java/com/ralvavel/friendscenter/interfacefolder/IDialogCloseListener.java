package com.ralvavel.friendscenter.interfacefolder;

/**
 * Implemented by whatever needs to hear that a dialog has closed.
 */
public interface IDialogCloseListener {

	public void onClose();
}
