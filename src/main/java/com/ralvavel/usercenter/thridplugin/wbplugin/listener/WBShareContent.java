package com.ralvavel.usercenter.thridplugin.wbplugin.listener;

public class WBShareContent {
	private int share_method;
	private int share_type;
	private String status;
	/**
	 * A local file path despite the name; WBManager decodes it as a file.
	 */
	private String image_url;

	public WBShareContent setShare_method(int share_method) {
		this.share_method = share_method;
		return this;
	}

	public WBShareContent setShare_type(int share_type) {
		this.share_type = share_type;
		return this;
	}

	public WBShareContent setStatus(String status) {
		this.status = status;
		return this;
	}

	public WBShareContent setImage_url(String image_url) {
		this.image_url = image_url;
		return this;
	}

	public String getStatus() {
		return status;
	}

	public String getImage_url() {
		return image_url;
	}
}
