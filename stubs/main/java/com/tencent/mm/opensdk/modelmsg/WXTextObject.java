package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's shared text.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
