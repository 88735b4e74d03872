/*
 * Displays the user's friends with name, last-online label, avatar and sex icon, reusing the
 * top-player row layout. Rows are display-only, because no click handling is set here. setData
 * swaps the list without refreshing, so the caller must call notifyDataSetChanged afterward.
 */
package com.ralvavel.friendscenter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.friendscenter.entity.Friends;
import com.ralvavel.friendscenter.view.RoundImageView;
import com.ralvavel.usercenter.utils.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsFragmentAdapter extends BaseAdapter {
	private Activity mContext;
	private List<Friends> mList;

	public MyFriendsFragmentAdapter(Activity context, List<Friends> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The ViewHolder is kept as the row's tag so a recycled view skips the findViewById
		// lookups; every field is rebound below.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,MResource.getIdByName(mContext,"layout", "friendscenter_listitem_topmen"), null);
			holder.mNickName = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id", "friendscenter_topmen_itemname"));
			holder.mImg = (RoundImageView) convertView.findViewById(MResource.getIdByName(mContext,"id", "friendscenter_topmen_itemphoto"));
			holder.mTime = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id", "friendscenter_topmen_itemdate"));
			holder.mLineState=(TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "friendscenter_topmen_itemlinestate"));
			holder.mSexImg=(ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "friendscenter_topmen_itemsex"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Friends friends = mList.get(position);
		// An empty nickname falls back to the friend's user id.
		if (!friends.getNickName().equals("")) {
			holder.mNickName.setText(friends.getNickName());
		} else {
			holder.mNickName.setText(friends.getUserId());
		}
		String timeString=friends.getOnlineTime();
		// Codes 1 to 6 set a fixed label. Any other code leaves the recycled row's earlier text.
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
		}else if (timeString.equals("6")) {
			holder.mTime.setText("很久没来了");
		}

		// The default avatar is set before loading so a recycled row never shows the previous
		// friend's photo. The options keep that image when loading fails or the URI is empty.
		holder.mImg.setImageResource((MResource.getIdByName(mContext,"drawable", "uc_dialog_default_img_small")));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .showImageOnFail((MResource.getIdByName(mContext,"drawable", "uc_dialog_default_img_small"))) 
		        .showImageForEmptyUri((MResource.getIdByName(mContext,"drawable", "uc_dialog_default_img_small"))) 
		        .build();
		ImageLoader.getInstance().displayImage(friends.getFriendMPhoto(),holder.mImg,options);
		// "1" selects the male icon; any other value selects the female one.
		if (friends.getFriendSex().equals("1")) {
			holder.mSexImg.setImageResource(MResource.getIdByName(mContext, "drawable", "fc_userinfo_sex_male"));
		}else{
			holder.mSexImg.setImageResource(MResource.getIdByName(mContext, "drawable", "fc_userinfo_sex_female"));
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView mImg;
		ImageView mSexImg;
		TextView mNickName;
		TextView mTime;
		TextView mLineState;
	}

	/**
	 * Takes an ArrayList while the constructor takes any List; in both cases the list is stored by
	 * reference, not copied.
	 */
	public void setData(ArrayList<Friends> list) {
		mList = list;
	}

}
