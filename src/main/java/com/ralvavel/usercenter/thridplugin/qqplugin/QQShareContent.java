package com.ralvavel.usercenter.thridplugin.qqplugin;

/**
 * What to share to QQ: a link (share type 1: title, target URL, image URL, summary) or a local
 * image (share type 5: image path), with the extra flags.
 */
public class QQShareContent {
	/**
	 * Defaults to 1, a link share; set 5 for a local image.
	 */
	private int shareType = 1;
	private int shareExt;
	private String title;
	private String target_url;
	private String image_url;
	private String summary;
	/**
	 * Read only for the image share; the title, URLs and summary are then ignored.
	 */
	private String image_path;

	public QQShareContent setShareType(int shareType) {
		this.shareType = shareType;
		return this;
	}

	public QQShareContent setShareExt(int shareExt) {
		this.shareExt = shareExt;
		return this;
	}

	public QQShareContent setTitle(String title) {
		this.title = title;
		return this;
	}

	public QQShareContent setTarget_url(String target_url) {
		this.target_url = target_url;
		return this;
	}

	public QQShareContent setImage_url(String image_url) {
		this.image_url = image_url;
		return this;
	}

	public QQShareContent setSummary(String summary) {
		this.summary = summary;
		return this;
	}

	public QQShareContent setImage_path(String image_path) {
		this.image_path = image_path;
		return this;
	}

	public int getShareType() {
		return shareType;
	}

	public int getShareExt() {
		return shareExt;
	}

	public String getTitle() {
		return title;
	}

	public String getTarget_url() {
		return target_url;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getSummary() {
		return summary;
	}

	public String getImage_path() {
		return image_path;
	}
}
