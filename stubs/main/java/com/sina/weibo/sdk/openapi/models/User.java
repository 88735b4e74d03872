package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's user model: the id, name and avatar of a users/show reply.
 */
public class User {
	public String idstr;
	public String screen_name;
	public String profile_image_url;

	public static User parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			User user = new User();
			user.idstr = object.getString("idstr");
			user.screen_name = object.optString("screen_name");
			user.profile_image_url = object.optString("profile_image_url");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
