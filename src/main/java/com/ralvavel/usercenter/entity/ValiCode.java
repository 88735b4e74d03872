package com.ralvavel.usercenter.entity;

/**
 * Reply to a verification code request: status and the code's sequence number.
 */
public class ValiCode {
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
