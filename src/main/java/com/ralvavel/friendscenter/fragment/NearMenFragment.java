/*
 * Shows a pageable list of nearby users: each load posts the user's identity, the device location,
 * a page number and a server offset, and the reply is parsed into the shared NearMenAllInfo.
 * Results come back through mHandler, which fills the list or shows an empty or error panel, and
 * advances the page counter. The first activity creation, pull-to-refresh and the retry text all
 * restart at page 0 with offset "0", while a tap on the footer asks for the next page. Tapping a
 * row opens a detail dialog whose close callback updates that row's friend status.
 */
package com.ralvavel.friendscenter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.ralvavel.friendscenter.adapter.NearMenFragmentAdapter;
import com.ralvavel.friendscenter.dialog.FriendsPhotoDialog;
import com.ralvavel.friendscenter.entity.NearMen;
import com.ralvavel.friendscenter.entity.NearMenAllInfo;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.friendscenter.view.FriendDetailDialog;
import com.ralvavel.friendscenter.view.PullListView;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 附近的人界面
 * @ClassName: NearMenFragment
 */
public class NearMenFragment extends Fragment implements PullListView.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener{
	private View contextView;
	private NearMenFragmentAdapter adapter;
	private PullListView mNearMenList;
	private LinearLayout mFriendsNum;
	private ProgressBar moreProgressBar;
	private RelativeLayout footerView;
	private NearMenAllInfo allInfo;
	private LinearLayout mLayoutList, mLayoutStatus;
	private ImageView mImgStatus;
	private TextView mStatusTip, mStatusClick;
	private Activity mContext;
	/**
	 * Page size sent to the server, and also the count onClick checks to decide whether another
	 * page may exist.
	 */
	private int mPageSize = 10;
	/**
	 * Next page to request; it only advances after a successful load, so an empty first result
	 * leaves it at 0.
	 */
	private int mPageNo = 0;
	/**
	 * Server cursor sent with each request; replaced from NearMen.offset after each successful
	 * load and reset to "0" whenever loading restarts.
	 */
	private String offset="0";
	private ArrayList<NearMen> nearMenList;
	private NearMen mNearMen;
	/**
	 * Code the JSON resolver returns for a good reply; mHandler treats any other code, including
	 * -1 from a failed request, as a failure.
	 */
	public final static int GET_RESULT_SUCCESS = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = this.getActivity();
		contextView = inflater.inflate(MResource.getIdByName(mContext, "layout", "friendscenter_fragment_gametopmen"), container, false);
		// These calls depend on their order: the list must be found before the footer is added to
		// it, and the footer and retry text must exist before initStatusView hides them and
		// addListener registers this fragment on them.
		findViewById();
		addFootView();
		initData();
		initStatusView();
		addListener();
		return contextView;
	}

	/**
	 * Keeps an existing allInfo and only creates an empty one when none is held, then builds the
	 * adapter over its list.
	 */
	private void initData() {
		if (allInfo == null) {
			allInfo = new NearMenAllInfo();
		}
		adapter = new NearMenFragmentAdapter(getActivity(), allInfo.getmNearMenlist());
		mNearMenList.setAdapter(adapter);
		mNearMenList.setEnabled(true);
	}

	private void findViewById() {
		mNearMenList = (PullListView) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "friendsusercenter_gametopmen_listview"));
		mFriendsNum = (LinearLayout)contextView.findViewById(MResource.getIdByName(getActivity(), "id", "fc_friendsNum_ll"));
		mFriendsNum.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The first load always starts from page 0 with a fresh cursor, whatever state the fields
		// hold.
		offset = "0";
		mPageNo = 0;
		loadNearMenData(offset, mPageNo, mPageSize);
		super.onActivityCreated(savedInstanceState);
	}

	private void initStatusView() {
		mLayoutList = (LinearLayout) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "layout_list"));
		mLayoutStatus = (LinearLayout) contextView
				.findViewById(MResource.getIdByName(getActivity(), "id", "layout_status"));
		mImgStatus = (ImageView) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "img_status"));
		mStatusTip = (TextView) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "txt_tip"));
		mStatusClick = (TextView) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "txt_retry"));

		mLayoutStatus.setVisibility(View.GONE);
		// The footer stays hidden until rows arrive, so it cannot be tapped to load more before
		// the first result.
		footerView.setVisibility(View.GONE);
	}
		
	private void showEmptyView() {
		mLayoutStatus.setVisibility(View.VISIBLE);
		mLayoutList.setVisibility(View.GONE);
		mImgStatus.setBackgroundResource(MResource
				.getIdByName(getActivity(), "drawable", "fc_ic_search_error"));
		mStatusTip.setText("附近空空如也。。。\r\n换个位置再试试吧！");
		mStatusClick.setText("重新加载");
		footerView.setVisibility(View.GONE);
	}

	private void showSuccessView() {
		mLayoutStatus.setVisibility(View.GONE);
		mLayoutList.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Called only when a first-page load finds no network.
	 */
	private void showNetErrorView() {
		mLayoutStatus.setVisibility(View.VISIBLE);
		mImgStatus.setBackgroundResource(MResource
				.getIdByName(getActivity(), "drawable", "fc_ic_net_error"));
		mStatusTip.setText("请检查您的网络是否正常！");
		mStatusClick.setText("重新加载");
		footerView.setVisibility(View.GONE);
	}

	private void showGetErrorView() {
		mLayoutStatus.setVisibility(View.VISIBLE);
		mLayoutList.setVisibility(View.GONE);
		mImgStatus.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "fc_ic_add_friend_failure"));
		mStatusTip.setText("位置信息获取失败，请重试。");
		mStatusClick.setText("重新加载");
		footerView.setVisibility(View.GONE);
	}
	
	private void addFootView(){
		LayoutInflater footinflater = LayoutInflater.from(mContext);
		View view = footinflater.inflate(MResource.getIdByName(mContext, "layout", "friendscenter_list_footview"), null);
		footerView = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "list_footview"));
		moreProgressBar = (ProgressBar) view.findViewById(MResource.getIdByName(mContext, "id", "footer_progress"));
		mNearMenList.addFooterView(footerView);
	}
	
	private void addListener() {
		footerView.setOnClickListener(this);
		mNearMenList.setonRefreshListener(this);
		mNearMenList.setOnItemClickListener(this);
		mStatusClick.setOnClickListener(this);
	}
	
	private void loadNearMenData(final String offsetString,final int pageNo,final int pageSize ){
		// Without a network nothing is sent: only a first-page attempt shows the network panel,
		// and the pull header is closed either way so it does not keep spinning.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			if (pageNo == 0) {
				showNetErrorView();
			}
			mNearMenList.onRefreshComplete();
		}else{
			// A first-page load empties the held list before sending, so the reply replaces what
			// was shown instead of adding to it.
			if(pageNo ==0){
				if(allInfo != null){
					allInfo.getmNearMenlist().clear();
				}
			}
			ProgressDialogBuilder.buildProgressDialog(mContext, "正在加载数据...");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("token", UserCenter.userInfo.getToken());
			map.put("pageSize", pageSize + "");
			map.put("pageNo", pageNo + "");
			map.put("longitude", TerminalInfo.longitude);
			map.put("latitude", TerminalInfo.latitude);
			map.put("offset", offsetString);
			L.e("nearmen-->url", Url.getNearMenUrl);
			OkHttpUtils.post(Url.getNearMenUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response errorResponse, Exception exception) {
					// A failed request goes to mHandler as a failure, which shows the retry view.
					ProgressDialogBuilder.dismissProgressDialog();
					mHandler.sendEmptyMessage(-1);
				}
				@Override
				public void onSuccessResponse(String response) {
					ProgressDialogBuilder.dismissProgressDialog();
					// The resolver fills allInfo from the reply and returns a status code; posting
					// that code to mHandler runs the view updates on the thread that created the
					// handler.
					int state = FriendsCenterJsonResolver.getNearMenData(allInfo,response);
					mHandler.sendEmptyMessage(state);
				}
			});
		}	
	}	
	
	@SuppressLint({ "HandlerLeak", "ShowToast" })
	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A result that comes after the fragment left its activity has no views to update.
			if (getActivity() == null) {
				return;
			}
			// Every result, good or bad, ends the pull refresh and hides the footer spinner that a
			// next-page load turned on.
			mNearMenList.onRefreshComplete();
			moreProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case GET_RESULT_SUCCESS:
				nearMenList = allInfo.getmNearMenlist();
				// Takes the static cursor the resolver left in NearMen, so the next footer tap
				// continues from where this page ended.
				offset = NearMen.offset;
				// Only a first page can show the empty panel; for example, a first load with no
				// rows leaves mPageNo at 0 so a retry asks for page 0 again, while a later page
				// always refreshes the list.
				if (mPageNo == 0) {
					if (nearMenList == null || nearMenList.size() == 0) {
						showEmptyView();
					} else {
						showSuccessView();
						mPageNo++;
						adapter.setData(nearMenList);
						adapter.notifyDataSetChanged();
					}
				} else {
					showSuccessView();
					mPageNo++;
					adapter.setData(nearMenList);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				//获取数据失败
				showGetErrorView();
				break;
			}
		}
	};
	@Override
	//下拉刷新
	public void onRefresh() {
		offset = "0";
		mPageNo = 0;
		loadNearMenData(offset, mPageNo, mPageSize);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final FriendDetailDialog.Builder builder = FriendDetailDialog.Builder.getInstance(mContext);
		// The click position is shifted down by one before indexing the held list, so the row at
		// position 1 maps to element 0.
		mNearMen = allInfo.getmNearMenlist().get(position - 1);
		String name = "";
		// Users without a nickname are shown by their user id instead.
		if (!mNearMen.getNickName().equals("")) {
			name = mNearMen.getNickName();
		} else{
			name = mNearMen.getUserid();
		}
		builder.setName(name).setTitle("好友信息").setFlag(2)
				.setImgUrl(mNearMen.getMphoto()).setSex(mNearMen.getSex()).setAge(mNearMen.getAge())
				.setLoginTime(mNearMen.getOnlineTime()).setFriendStatus(mNearMen.friendStatus)
				.setNearMen(mNearMen).setFriendId(mNearMen.getUserid())
				.setCloseButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null view sets the status to 2 and any real view sets it to 1; the
						// list is then redrawn so the row shows the new status.
						mNearMen.friendStatus = (v == null ? 2 : 1);
						adapter.notifyDataSetChanged();
					}
				}).setImgButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new FriendsPhotoDialog(mContext, mNearMen.getMphoto()).show();
					}
				});
		builder.create().show();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "list_footview")) {
			// The next page is only requested when the held list has at least mPageSize entries;
			// with 10 per page, 10 rows allows a footer load, while 7 means the last page was
			// short, so the toast is shown instead.
			if(allInfo.getNearMenListSize() >= mPageSize){
				moreProgressBar.setVisibility(View.VISIBLE);
				loadNearMenData(offset, mPageNo, mPageSize);
			}else{
				allInfo.setNearMenListSize(-1);
				Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "txt_retry")) {
			// Retry restarts from the first page with a fresh cursor, the same as a pull refresh.
			offset = "0";
			mPageNo = 0;
			loadNearMenData(offset, mPageNo, mPageSize);
		}
	}
	
}
