package com.ralvavel.friendscenter.interfacefolder;

public interface IDialogCloseListener {

	/**
	 * Asks the dialog that owns the list to close.
	 */
	public void onClose();
}
