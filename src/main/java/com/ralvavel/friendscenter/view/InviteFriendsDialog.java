package com.ralvavel.friendscenter.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 邀请好友: a grid of the six ways to send the invitation, in the order the item listener expects
 * (微博, 通讯录, QQ, 微信, 朋友圈, 复制).
 */
public class InviteFriendsDialog extends Dialog {
	/**
	 * NAMES and ICONS are paired by index and must keep the same length and order; the item
	 * listener gets the grid position, 0 to 5, in this order.
	 */
	private static final String[] NAMES = { "新浪微博", "通讯录", "QQ好友", "微信好友", "朋友圈", "复制邀请信息" };
	private static final String[] ICONS = { "fc_wb_share", "fc_contact_share", "fc_qq_share", "fc_wx_share",
			"fc_qq_friendsshare", "fc_copy_share" };

	public InviteFriendsDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class FriendBuilder {
		private Context context;
		private String title;
		private int width;
		private AdapterView.OnItemClickListener itemListener;

		public FriendBuilder(Context context) {
			this.context = context;
		}

		public FriendBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public FriendBuilder setWidth(int width) {
			this.width = width;
			return this;
		}

		public FriendBuilder setItemIcon(AdapterView.OnItemClickListener listener) {
			this.itemListener = listener;
			return this;
		}

		public InviteFriendsDialog create() {
			InviteFriendsDialog dialog = new InviteFriendsDialog(context, MResource.getIdByName(context, "style", "Dialog"));
			// Must run before the grid lookup, since it sets the content view the grid lives in.
			InviteCodeDialog.frame(dialog, "friendscenter_invite_friend_dialog", title, width);
			ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < NAMES.length; i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				// Stored as a drawable resource id, which SimpleAdapter binds to the ImageView.
				item.put("icon", MResource.getIdByName(context, "drawable", ICONS[i]));
				item.put("name", NAMES[i]);
				items.add(item);
			}
			GridView grid = (GridView) dialog.findViewById(MResource.getIdByName(context, "id", "friends_invite_gridview"));
			// The from keys and to ids pair by position: icon to imageview, name to text.
			grid.setAdapter(new SimpleAdapter(context, items, MResource.getIdByName(context, "layout", "friendscenter_gridview_item"),
					new String[] { "icon", "name" }, new int[] { MResource.getIdByName(context, "id", "imageview"),
							MResource.getIdByName(context, "id", "text") }));
			// With no listener set, taps on the grid do nothing.
			grid.setOnItemClickListener(itemListener);
			return dialog;
		}
	}
}
