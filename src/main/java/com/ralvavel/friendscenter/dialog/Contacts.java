package com.ralvavel.friendscenter.dialog;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.ralvavel.friendscenter.interfacefolder.IContactsListener;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the device's phone contacts (name and number) and tells the listener the status.
 */
public class Contacts {

	public Contacts(Context context, final IContactsListener listener) {
		upload(context, new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response response, Exception e) {
				listener.onFailure();
			}

			@Override
			public void onSuccessResponse(String response) {
				int state = (Integer) FriendsCenterJsonResolver.getContactsData(response).get("state");
				if (state == 1) {
					listener.onSuccess(state);
				} else {
					listener.onFailure();
				}
			}
		});
	}

	/**
	 * Posts the contacts to the upload URL; the reply lists them again, each with isExist.
	 */
	static void upload(Context context, JsonCallback<String> callback) {
		JSONArray contactList = new JSONArray();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					contactList.put(new JSONObject().put("nickName", cursor.getString(0))
							.put("contactPhone", cursor.getString(1)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cursor.close();
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("token", UserCenter.userInfo.getToken());
		map.put("contactList", contactList);
		OkHttpUtils.post(Url.GetUploadFriendsURL).postJson(UserCenterParams.Params(map)).execute(callback);
	}
}
