package com.bramelio.wechatpay.plugin.manager.route;

/**
 * The shared routes instance, kept in {@link RouteHolder}.
 */
final class Config {

	/**
	 * Only RouteHolder creates it; the tag keeps the constructor apart from others.
	 */
	Config(byte tag) {
	}
}
