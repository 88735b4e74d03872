package com.ralvavel.usercenter.entity;

/**
 * Result of a payment handed to PayListener; state "0" means paid.
 */
public class PayResultEntity {
	private String propId;
	private String serial;
	private String state;
	private int type;
	private String chanAppVerSeq;
	private String goodsMoney;

	public String getPropId() {
		return propId;
	}

	public void setPropId(String propId) {
		this.propId = propId;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getChanAppVerSeq() {
		return chanAppVerSeq;
	}

	public void setChanAppVerSeq(String chanAppVerSeq) {
		this.chanAppVerSeq = chanAppVerSeq;
	}

	/** The price in fen, as text. */
	public String getGoodsMoney() {
		return goodsMoney;
	}

	/**
	 * Stores the whole fen amount as decimal text with no yuan conversion, so 600 becomes "600".
	 */
	public void setGoodsMoney(int fen) {
		this.goodsMoney = String.valueOf(fen);
	}
}
