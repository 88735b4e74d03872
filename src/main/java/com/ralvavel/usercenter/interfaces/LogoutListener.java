package com.ralvavel.usercenter.interfaces;

/**
 * Declares no methods, so implementers receive no callbacks through it.
 */
public interface LogoutListener {
}
