package com.ralvavel.usercenter.interfaces;

/**
 * Notified on close; it carries no result or state.
 */
public interface ICloseListener {
	void onClose();
}
