package com.ralvavel.friendscenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavel.friendscenter.adapter.MyFriendsFragmentAdapter;
import com.ralvavel.friendscenter.dialog.FriendsPhotoDialog;
import com.ralvavel.friendscenter.entity.Friends;
import com.ralvavel.friendscenter.entity.FriendsAllInfo;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.friendscenter.view.FriendDetailDialog;
import com.ralvavel.friendscenter.view.PullListView;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 我的好友: the friend list, page by page, with pull-to-refresh, "load more" and retry; a row
 * opens the friend's detail, where the friend can be deleted.
 */
public class MyFriendsFragment extends Fragment implements PullListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private View contextView;
	private PullListView mFriendsList;
	private MyFriendsFragmentAdapter adapter;
	private FriendsAllInfo allInfo = new FriendsAllInfo();
	private RelativeLayout footerView;
	private ProgressBar moreProgressBar;
	private LinearLayout mLayoutList, mLayoutStatus;
	private ImageView mImgStatus;
	private TextView mStatusTip, mStatusClick;
	private Activity mContext;
	private int mPageSize = 10;
	private int mPageNo = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		contextView = inflater.inflate(MResource.getIdByName(mContext, "layout", "friendscenter_fragment_gametopmen"), container, false);
		mFriendsList = (PullListView) find("friendsusercenter_gametopmen_listview");
		find("fc_friendsNum_ll").setVisibility(View.GONE);
		View view = inflater.inflate(MResource.getIdByName(mContext, "layout", "friendscenter_list_footview"), null);
		footerView = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "list_footview"));
		moreProgressBar = (ProgressBar) view.findViewById(MResource.getIdByName(mContext, "id", "footer_progress"));
		mFriendsList.addFooterView(footerView);
		adapter = new MyFriendsFragmentAdapter(mContext, allInfo.getFriendsList());
		mFriendsList.setAdapter(adapter);
		mLayoutList = (LinearLayout) find("layout_list");
		mLayoutStatus = (LinearLayout) find("layout_status");
		mImgStatus = (ImageView) find("img_status");
		mStatusTip = (TextView) find("txt_tip");
		mStatusClick = (TextView) find("txt_retry");
		mLayoutStatus.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(this);
		mFriendsList.setonRefreshListener(this);
		mFriendsList.setOnItemClickListener(this);
		mStatusClick.setOnClickListener(this);
		return contextView;
	}

	private View find(String id) {
		return contextView.findViewById(MResource.getIdByName(mContext, "id", id));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mPageNo = 0;
		loadFriends();
		super.onActivityCreated(savedInstanceState);
	}

	/** Page mPageNo; page 0 replaces the rows, later pages add to them. */
	private void loadFriends() {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			if (mPageNo == 0) {
				showStatus("fc_ic_net_error", "请检查您的网络是否正常！");
			}
			mFriendsList.onRefreshComplete();
			return;
		}
		if (mPageNo == 0) {
			allInfo.getFriendsList().clear();
		}
		ProgressDialogBuilder.buildProgressDialog(mContext, "正在拉取好友链表...");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("token", UserCenter.userInfo.getToken());
		map.put("type", "1");
		map.put("pageSize", mPageSize + "");
		map.put("pageNo", mPageNo + "");
		OkHttpUtils.post(Url.getFriendsUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response response, Exception e) {
				ProgressDialogBuilder.dismissProgressDialog();
				showResult(-1);
			}

			@Override
			public void onSuccessResponse(String response) {
				ProgressDialogBuilder.dismissProgressDialog();
				showResult(FriendsCenterJsonResolver.getFriendsData(allInfo, response));
			}
		});
	}

	private void showResult(int state) {
		mFriendsList.onRefreshComplete();
		moreProgressBar.setVisibility(View.GONE);
		if (state != 1) {
			showStatus("fc_ic_add_friend_failure", "好友加载失败，请重试");
		} else if (mPageNo == 0 && allInfo.getFriendsList().isEmpty()) {
			showStatus("fc_ic_search_error", "还没有好友，快去添加吧！");
		} else {
			mPageNo++;
			mLayoutStatus.setVisibility(View.GONE);
			mLayoutList.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	private void showStatus(String img, String tip) {
		mLayoutStatus.setVisibility(View.VISIBLE);
		mLayoutList.setVisibility(View.GONE);
		mImgStatus.setBackgroundResource(MResource.getIdByName(mContext, "drawable", img));
		mStatusTip.setText(tip);
		mStatusClick.setText("重新加载");
		footerView.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		mPageNo = 0;
		loadFriends();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list's pull-to-refresh header
		final Friends friend = allInfo.getFriendsList().get(position - 1);
		FriendDetailDialog.Builder builder = FriendDetailDialog.Builder.getInstance(mContext);
		builder.setName("".equals(friend.getNickName()) ? friend.getUserId() : friend.getNickName())
				.setTitle("好友信息").setFlag(3).setFriendStatus(2).setFriendId(friend.getUserId())
				.setImgUrl(friend.getFriendMPhoto()).setSex(friend.getFriendSex()).setAge(friend.getFriendAge())
				.setLoginTime(friend.getOnlineTime())
				.setCloseButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// a view: the friend was deleted in the dialog
						if (v != null) {
							allInfo.getFriendsList().remove(friend);
							adapter.notifyDataSetChanged();
						}
					}
				}).setImgButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new FriendsPhotoDialog(mContext, friend.getFriendPhoto()).show();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		if (v == footerView) {
			if (allInfo.getFriendsRealSize() >= mPageSize) {
				moreProgressBar.setVisibility(View.VISIBLE);
				loadFriends();
			} else {
				Toast.makeText(mContext, "已经到了最后一页！", Toast.LENGTH_SHORT).show();
			}
		} else if (v == mStatusClick) {
			mPageNo = 0;
			loadFriends();
		}
	}
}
