package com.ralvavel.usercenter.entity;

import java.io.Serializable;

/**
 * One item of the goods list; the fee is whole fen as text.
 */
public class GoodInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String propCode;
	private String propFee;
	private String propName;

	/**
	 * Values are kept as given. InitFlow passes empty text for keys missing from settings.
	 */
	public GoodInfo(String propCode, String propFee, String propName) {
		this.propCode = propCode;
		this.propFee = propFee;
		this.propName = propName;
	}

	public String getPropCode() {
		return propCode;
	}

	public String getPropFee() {
		return propFee;
	}

	public String getPropName() {
		return propName;
	}
}
