package com.ralvavel.usercenter.thridplugin.wxplugin;

/**
 * What to share to WeChat: the scene (0 a chat, 1 moments), the kind of content, a title and the
 * text.
 */
public class WXShareContent {
	public enum share_type {
		Text
	}

	/**
	 * Passed straight as the WeChat request's scene; defaults to 0, a chat.
	 */
	private int scene;
	/**
	 * Text is the only kind, and share always sends a text object.
	 */
	private share_type type = share_type.Text;
	private String title;
	private String text;

	public WXShareContent setScene(int scene) {
		this.scene = scene;
		return this;
	}

	public WXShareContent setType(share_type type) {
		this.type = type;
		return this;
	}

	public WXShareContent setTitle(String title) {
		this.title = title;
		return this;
	}

	public WXShareContent setText(String text) {
		this.text = text;
		return this;
	}

	public int getScene() {
		return scene;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
