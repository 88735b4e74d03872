/*
 * Shows a list of top players with name, sex icon, last-online label and avatar, and lets the user
 * send a friend request from each row. Pressing the add icon calls handleFriend, which posts the
 * chosen user id to the friend-handling endpoint behind a progress dialog. A success state of 1
 * sets that player's friendStatus to 2 and calls notifyDataSetChanged. The rebound row then shows
 * the already-added icon, and further taps send nothing.
 */
package com.ralvavel.friendscenter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.friendscenter.entity.TopMen;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;

public class GameTopMenFragmentAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * Replaced wholesale by setTopMenData; getCount, getItem, getView and handleFriend all read
	 * whichever list is current.
	 */
	private List<TopMen> mList;

	public GameTopMenFragmentAdapter(Activity context, ArrayList<TopMen> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TopMen getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: the ViewHolder made on first inflation is stored as the view tag and
		// reused, so every field below must be set again on each bind.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,MResource.getIdByName(mContext,"layout", "friendscenter_listitem_topmen"), null);
			holder.mNickName = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id", "friendscenter_topmen_itemname"));
			holder.mImg = (ImageView) convertView.findViewById(MResource.getIdByName(mContext,"id", "friendscenter_topmen_itemphoto"));
			holder.mTime = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id", "friendscenter_topmen_itemdate"));
			holder.mImgAdd = (ImageView) convertView.findViewById(MResource.getIdByName(mContext,"id", "img_add"));
			holder.mSexImg = (ImageView) convertView.findViewById(MResource.getIdByName(mContext,"id", "friendscenter_topmen_itemsex"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TopMen topMen = mList.get(position);
		// An empty nickname falls back to the user id.
		if (!topMen.getNickName().equals("")) {
			holder.mNickName.setText(topMen.getNickName());
		} else {
			holder.mNickName.setText(topMen.getUserId());
		}
		// "1" picks the male icon; any other value, including an empty string, shows the female
		// one.
		if(topMen.getSex().equals("1")){
			holder.mSexImg.setImageResource(MResource.getIdByName(mContext,"drawable", "fc_userinfo_sex_male"));
		}else{
			holder.mSexImg.setImageResource(MResource.getIdByName(mContext,"drawable", "fc_userinfo_sex_female"));
		}
		String timeString = topMen.getOnlineTime();
		// Codes 1 to 5 map to fixed labels; any other code leaves whatever text the recycled row
		// already held.
		if (timeString.equals("1")) {
			holder.mTime.setText("今日在线");
		} else if (timeString.equals("2")) {
			holder.mTime.setText("一天前在线");
		} else if (timeString.equals("3")) {
			holder.mTime.setText("三天前在线");
		} else if (timeString.equals("4")) {
			holder.mTime.setText("一周前在线");
		} else if (timeString.equals("5")) {
			holder.mTime.setText("一月前在线");
		}
		// Sets the default avatar first so a recycled row does not show the previous player's
		// photo while the new one loads. The options fall back to the same image when loading
		// fails or the URI is empty.
		holder.mImg.setImageResource((MResource.getIdByName(mContext,"drawable", "uc_dialog_default_img_small")));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail((MResource.getIdByName(mContext,"drawable", "uc_dialog_default_img_small"))) 
				.showImageForEmptyUri((MResource.getIdByName(mContext,"drawable", "uc_dialog_default_img_small"))) 
				.build();
		ImageLoader.getInstance().displayImage(topMen.getPhoto(),holder.mImg,options);
		// A fresh listener per bind captures this row's player and position, so a recycled view
		// acts on the player it now shows.
		holder.mImgAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> ids = new ArrayList<String>();
				ids.add(topMen.getUserId());
				L.e("游戏达人", ids.get(0));
				// Status 2 means already added, so the tap does nothing; any other value, such as
				// 1, sends an add request of type 1.
				if(topMen.friendStatus!=2){
					handleFriend(1, ids, position);
				}
			}
		});
		// Only status 1 shows the add icon; 2 or any other value shows the added icon.
		holder.mImgAdd.setBackgroundResource(topMen.friendStatus==1 ? (MResource.getIdByName(mContext, "drawable", "fc_ic_add")):(MResource.getIdByName(mContext, "drawable", "fc_ic_has_add")));//按钮状态
		return convertView;
	}

	static class ViewHolder {
		ImageView mImg;
		ImageView mSexImg;
		ImageView mImgAdd;
		TextView mNickName;
		TextView mTime;
		TextView mLineState;
	}

	public void setTopMenData(ArrayList<TopMen> list) {
		mList = list;
	}
	
	/**
	 * The player is read from the list by position before the request is sent, so the callback
	 * updates that same object even if the list is swapped meanwhile. On an error response only
	 * the dialog is dismissed; a state other than 1 shows the message StatusUtil gives for it.
	 */
	public void handleFriend(final int type,List<String> ids,final int position){
		ProgressDialogBuilder.buildProgressDialog(mContext, "正在添加好友...");
		final TopMen itemMen=mList.get(position);
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONArray jsonArray = new JSONArray();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("type", type);
		for (String item : ids) {
			jsonArray.put(item);
		}
		// The ids become a JSON array, e.g. ["1234"] for one player, sent alongside the current
		// user's id and the request type.
		map.put("userIdList", jsonArray);
		OkHttpUtils.post(Url.getHandleFriendURL)
				.postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
					}

					@Override
					public void onSuccessResponse(String responseData) {
						ProgressDialogBuilder.dismissProgressDialog();
						int state = FriendsCenterJsonResolver
								.getHandleFriendData(responseData);
						if (state == 1) {
							ToastUtils.showShort(mContext, "添加好友成功");
							itemMen.friendStatus = 2;
							notifyDataSetChanged();
						} else {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
						}
					}
				});
		
	}

}
