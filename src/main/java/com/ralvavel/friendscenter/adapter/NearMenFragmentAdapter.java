/*
 * Lists nearby users with name, distance band, sex icon and avatar, and lets the user add any of
 * them as a friend. Tapping the add icon calls handleFriend with the row's user id, which posts a
 * type-1 request to the friend-handling endpoint while a progress dialog shows. On a success state
 * of 1 the user's friendStatus becomes 2, and notifyDataSetChanged redraws the row with the added
 * icon. After that, taps send nothing. setData replaces the list without refreshing.
 */
package com.ralvavel.friendscenter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.friendscenter.entity.NearMen;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.friendscenter.view.RoundImageView;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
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

public class NearMenFragmentAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * getCount, getItem, getView and handleFriend all read this reference, so after setData the
	 * positions refer to the new list.
	 */
	private List<NearMen> mList;

	public NearMenFragmentAdapter(Activity context, List<NearMen> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public NearMen getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated rows keep their ViewHolder as the tag; recycled rows reuse it, so every field
		// must be rebound.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, MResource.getIdByName(mContext, "layout","friendscenter_listitem_nearmen"), null);
			holder.mNickName = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "friendscenter_nearmen_itemname"));
			holder.mImg = (RoundImageView) convertView.findViewById(MResource.getIdByName(mContext, "id","friendscenter_nearmen_itemphoto"));
			holder.mSexImg = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "friendscenter_nearmen_itemsex"));
			holder.mDistance = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "friendscenter_nearmen_distance"));
			holder.mImgAdd=(ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "img_add"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NearMen nearMen = mList.get(position);
		// An empty nickname shows the user id instead.
		if (!nearMen.getNickName().equals("")) {
			holder.mNickName.setText(nearMen.getNickName());
		} else {
			holder.mNickName.setText(nearMen.getUserid());
		}
		String distanceString = nearMen.getDistance();
		// Codes 1 to 8 name distance bands, from within 10 m up to beyond 1000 m; e.g. "4" shows
		// within 100 m. Any other code leaves the recycled row's earlier text.
		if (distanceString.equals("1")) {
			holder.mDistance.setText("10米以内");
		} else if (distanceString.equals("2")) {
			holder.mDistance.setText("30米以内");
		} else if (distanceString.equals("3")) {
			holder.mDistance.setText("50米以内");
		} else if (distanceString.equals("4")) {
			holder.mDistance.setText("100米以内");
		} else if (distanceString.equals("5")) {
			holder.mDistance.setText("300米以内");
		} else if (distanceString.equals("6")) {
			holder.mDistance.setText("500米以内");
		} else if (distanceString.equals("7")) {
			holder.mDistance.setText("1000米以内");
		} else if (distanceString.equals("8")) {
			holder.mDistance.setText("1000米以外");
		}
		// "1" gives the male icon; every other value gives the female one.
		if (nearMen.getSex().equals("1")) {
			holder.mSexImg.setImageResource(MResource.getIdByName(mContext, "drawable", "fc_userinfo_sex_male"));
		}else{
			holder.mSexImg.setImageResource(MResource.getIdByName(mContext, "drawable", "fc_userinfo_sex_female"));
		}
		// The placeholder is set before the asynchronous load so a reused row does not flash the
		// previous user's photo. The same image is kept when loading fails or the URI is empty.
		holder.mImg.setImageResource((MResource.getIdByName(mContext,"drawable", "uc_dialog_default_img_small")));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .showImageOnFail((MResource.getIdByName(mContext,"drawable", "uc_dialog_default_img_small"))) 
		        .showImageForEmptyUri((MResource.getIdByName(mContext,"drawable", "uc_dialog_default_img_small"))) 
		        .build();
		ImageLoader.getInstance().displayImage(nearMen.getPhoto(),holder.mImg,options);
		// A new listener on each bind captures the user and position shown now, not those of a
		// recycled view's earlier row.
		holder.mImgAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> ids = new ArrayList<String>();
				ids.add(nearMen.getUserid());
				// friendStatus 2 means already a friend, so the tap is ignored; any other value
				// sends an add request.
				if(nearMen.friendStatus!=2){
					handleFriend(1, ids, position);
				}
			}
		});
		// Only status 1 shows the add icon; 2 or any other value shows the added icon.
		holder.mImgAdd.setBackgroundResource(nearMen.friendStatus==1 ? (MResource.getIdByName(mContext, "drawable", "fc_ic_add")):(MResource.getIdByName(mContext, "drawable", "fc_ic_has_add")));//按钮状态
		return convertView;
	}

	static class ViewHolder {
		RoundImageView mImg;
		ImageView mImgAdd;
		ImageView mSexImg;
		TextView mNickName;
		TextView mTime;
		TextView mDistance;
	}

	/**
	 * Looks up the user by position once, before the request, and keeps that object for the
	 * callback. The body carries platform id "1", the app channel version, the current user's id,
	 * the type and the ids as a JSON array. An error response only closes the dialog; a state
	 * other than 1 shows StatusUtil's message for it.
	 */
	public void handleFriend(final int type,List<String> ids,final int position){
		ProgressDialogBuilder.buildProgressDialog(mContext, "正在添加好友...");
		final NearMen nearMen=mList.get(position);
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONArray jsonArray = new JSONArray();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("type", type);
		for (String item : ids) {
			jsonArray.put(item);
		}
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
							nearMen.friendStatus = 2;
							notifyDataSetChanged();
						} else {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
						}
					}
				});
		
	}

	
	/**
	 * Swaps the list reference only; call notifyDataSetChanged to redraw the rows.
	 */
	public void setData(List<NearMen> list) {
		mList = list;
	}
	
	

}
