package com.bramelio.wechatpay.plugin.manager.route;

/**
 * Holds the shared routes instance.
 */
final class RouteHolder {
		
	/**
	 * Created once when the class initializes; every reader in the package shares this one
	 * instance.
	 */
	static Config routes = new Config((byte) 0);
	
}
