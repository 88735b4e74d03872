package com.sytavik.velnevia;

/**
 * Stand-in for the pay plugin's native file decoder (libcryto_zywx). The plugin's file names and
 * dex stay hidden: it decodes nothing and answers null.
 */
public class FileCrypto {
	public byte[] file_decode(byte[] data, byte[] key) {
		return null;
	}
}
