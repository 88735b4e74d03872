package com.zhrt.qing.crypto;

/**
 * Stand-in for the Qing crypto library that seals the one-key registration SMS body with the
 * platform key. Its cipher is not known and the receiving end is a stand-in, so the body goes
 * through unchanged.
 */
public class QingCrypto {
	public byte[] fileEncode(byte[] data, byte[] key) {
		return data;
	}
}
