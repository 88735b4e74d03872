package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's share message: a title, a description and the shared object.
 */
public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;
}
