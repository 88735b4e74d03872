package com.ralvavel.usercenter.entity;

public class ValiCode {
	/**
	 * Stays -1 until a reply's status is read, and remains -1 when the reply is unreadable.
	 */
	private int status = -1;
	private String valicodeseq = "";

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getValicodeseq() {
		return valicodeseq;
	}

	public void setValicodeseq(String valicodeseq) {
		this.valicodeseq = valicodeseq;
	}
}
