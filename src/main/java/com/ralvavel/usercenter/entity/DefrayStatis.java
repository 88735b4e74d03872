package com.ralvavel.usercenter.entity;

import java.io.Serializable;

/**
 * One user behaviour record, kept on file until it is uploaded.
 */
public class DefrayStatis implements Serializable {
	/**
	 * A fixed id lets records already written to file still read back after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	public String chanAppVerSeq;
	public String userId;
	public String IMEI;
	public String IMSI;
	public String mac;
	public String longitude;
	public String latitude;
	public String termModel;
	public String termType;
	public String mobileTime;
	public String platId;
	public String handleStat;
	public String eventResCode;
	public String SDKVer;
	public String id;
	public int behavId;
	public int eventNetStat;
}
