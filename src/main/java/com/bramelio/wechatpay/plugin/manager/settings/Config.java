package com.bramelio.wechatpay.plugin.manager.settings;

/**
 * The shared settings instance, kept in {@link SettingsHolder}.
 */
final class Config {

	/**
	 * Only SettingsHolder creates it; the tag keeps the constructor apart from others.
	 */
	Config(byte tag) {
	}
}
