package com.ralvavel.usercenter.utils;

public class L {

    /**
     * Forwards to the netframework logger, so its settings apply here too.
     */
    public static void e(String tag, String msg) {
        com.ralvavel.netframework.utils.L.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        com.ralvavel.netframework.utils.L.d(tag, msg);
    }
}
