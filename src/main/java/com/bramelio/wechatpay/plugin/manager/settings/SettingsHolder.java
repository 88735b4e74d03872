package com.bramelio.wechatpay.plugin.manager.settings;

/**
 * Holds the shared settings instance.
 */
final class SettingsHolder {

	/**
	 * Created once when the class initializes; every reader in the package shares this one
	 * instance.
	 */
	static Config settings = new Config((byte) 0);
}
