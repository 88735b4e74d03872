package com.ralvavel.usercenter;

/**
 * Device values sent with the requests; filled at init, the position by GpsManager.
 */
public class TerminalInfo {
    /**
     * imei, mac, termModel and termType are filled by InitFlow.device. imsi is not set there. All
     * are empty text until filled.
     */
    public static String imei = "";
    public static String imsi = "";
    public static String mac = "";
    public static String termModel = "";
    public static String termType = "";
    public static String longitude = "";
    public static String latitude = "";
}
