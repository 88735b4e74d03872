/*
 * Shows a paged list of top players in a pull-to-refresh list with a tap-to-load-more footer, plus
 * a status panel for empty, failed and no-network results. onCreateView builds the views,
 * onActivityCreated fires the first load, and pull-refresh, the footer and the retry text all go
 * through loadGameTopMen. That method posts a JSON request, and its callback lets
 * FriendsCenterJsonResolver fill the shared allInfo and posts the resolver's result code to
 * mHandler. The handler then switches the views and hands the list to the adapter. The fields
 * offset and mPageNo carry paging state between requests; an offset of "0" means start over and
 * clears the list before loading. Tapping a row opens a player detail dialog built from that row's
 * entry.
 */
package com.ralvavel.friendscenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.ralvavel.friendscenter.adapter.GameTopMenFragmentAdapter;
import com.ralvavel.friendscenter.dialog.FriendsPhotoDialog;
import com.ralvavel.friendscenter.entity.GameTopMenAllInfo;
import com.ralvavel.friendscenter.entity.TopMen;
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
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

import java.util.HashMap;

import okhttp3.Response;

public class GameTopMenFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PullListView.OnRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private TopMen mTopMen;
    private View contextView;
    private RelativeLayout footerView;
    private PullListView mTopMenList;
    private GameTopMenAllInfo allInfo;
    /**
     * Page length sent with each request, and also the footer's threshold: a page holding fewer
     * entries than this is treated as the last one.
     */
    private int mPageSize = 10;
    /**
     * Zero-based page number; reset to 0 by refresh and retry, raised by one for each footer load
     * and lowered by one when the handler gets a failure code.
     */
    private int mPageNo = 0;
    private GameTopMenFragmentAdapter adapter;
    private Activity mContext;
    private ProgressBar moreProgressBar;
    /**
     * Cursor returned by the server with each successful page and sent back with the next footer
     * load; "0" asks for the first page and makes loadGameTopMen clear the list.
     */
    private String offset = "0";
    private LinearLayout mLayoutList, mLayoutStatus, mFriendsNum;
    private ImageView mImgStatus;
    private TextView mStatusTip, mStatusClick;
    /**
     * Runs on the thread that created the fragment, so response results reach the views there.
     * Every message ends the pull-refresh and hides the footer spinner before the result is
     * checked; a result that comes after the fragment left its activity is dropped.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            mTopMenList.onRefreshComplete();
            moreProgressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    // Only an empty first page shows the empty panel; an empty later page still
                    // takes the success path and keeps the rows already shown.
                    if (mPageNo == 0&& (allInfo.getList() == null || allInfo.getList().size() == 0)) {
                        showEmptyView();
                    } else {
                        showSuccessView();
                        // The cursor from this response is the one the next footer load sends.
                        offset = allInfo.getOffset();
                        adapter.setTopMenData(allInfo.getList());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Reached for -1 from onErrorResponse and for any code other than 1 from the
                // resolver; stepping the page back makes the next footer tap ask for the same page
                // again.
                default:
                    mPageNo--;
                    showGetErrorView();
                    break;
            }
        };
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        contextView = inflater.inflate(MResource.getIdByName(getActivity(),
                "layout", "friendscenter_fragment_gametopmen"), container, false);

        // Order matters: initListView needs mTopMenList from findViewById, addFootView attaches
        // the footer to that list, and both initStatusView and addListener use the footerView that
        // addFootView creates.
        findViewById();
        initListView();
        addFootView();
        initStatusView();
        addListener();

        return contextView;
    }

    private void findViewById() {
        mTopMenList = (PullListView) contextView.findViewById(MResource
                .getIdByName(getActivity(), "id",
                        "friendsusercenter_gametopmen_listview"));
        mFriendsNum = (LinearLayout) contextView.findViewById(MResource
                .getIdByName(getActivity(), "id", "fc_friendsNum_ll"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
            // Runs after onCreateView, so every view the handler touches already exists; mPageNo
            // is whatever it holds, which is 0 on a new fragment.
            offset = "0";
            loadGameTopMen(offset, mPageNo, mPageSize);
        super.onActivityCreated(savedInstanceState);
    }


    private void addListener() {
        footerView.setOnClickListener(this);
        mTopMenList.setonRefreshListener(this);
        mTopMenList.setOnItemClickListener(this);
        mStatusClick.setOnClickListener(this);
    }

    /**
     *
     * 初始化提示界面控件
     *
     */
    private void initStatusView() {
        mLayoutList = (LinearLayout) contextView.findViewById(MResource
                .getIdByName(getActivity(), "id", "layout_list"));
        mLayoutStatus = (LinearLayout) contextView.findViewById(MResource
                .getIdByName(getActivity(), "id", "layout_status"));
        mImgStatus = (ImageView) contextView.findViewById(MResource
                .getIdByName(getActivity(), "id", "img_status"));
        mStatusTip = (TextView) contextView.findViewById(MResource.getIdByName(
                getActivity(), "id", "txt_tip"));
        mStatusClick = (TextView) contextView.findViewById(MResource
                .getIdByName(getActivity(), "id", "txt_retry"));
        // The status panel, footer and friend-count bar start hidden; the footer is shown only
        // after a successful load.
        mLayoutStatus.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        mFriendsNum.setVisibility(View.GONE);

    }

    /**
     * 显示数据为空界面
     */
    private void showEmptyView() {

        mLayoutStatus.setVisibility(View.VISIBLE);
        mLayoutList.setVisibility(View.GONE);
        mImgStatus.setBackgroundResource(MResource.getIdByName(getActivity(),
                "drawable", "fc_ic_search_error"));
        mStatusTip.setText("空空如也。。。");
        mStatusClick.setText("重新加载");
        footerView.setVisibility(View.GONE);
    }

    /**
     * 加载成功显示界面
     */
    private void showSuccessView() {

        mLayoutStatus.setVisibility(View.GONE);
        mLayoutList.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     *  获取数据失败
     */
    private void showGetErrorView() {

        mLayoutStatus.setVisibility(View.VISIBLE);
        mLayoutList.setVisibility(View.GONE);
        mImgStatus.setBackgroundResource(MResource.getIdByName(getActivity(),
                "drawable", "fc_ic_add_friend_failure"));
        mStatusTip.setText("好友加载失败，请重试");
        mStatusClick.setText("重新加载");
        footerView.setVisibility(View.GONE);
    }

    /**
     *
     * 显示网络异常提示界面
     *
     */
    private void showNetErrorView() {
       // The list is emptied in place and handed back to the adapter, so stale rows are removed
       // while the network-error panel is shown.
       if(allInfo.getList() != null){
           allInfo.getList().clear();
       }
        adapter.setTopMenData(allInfo.getList());
        adapter.notifyDataSetChanged();
        mLayoutStatus.setVisibility(View.VISIBLE);
        mImgStatus.setBackgroundResource(MResource.getIdByName(getActivity(),
                "drawable", "fc_ic_net_error"));
        mStatusTip.setText("请检查您的网络是否正常！");
        mStatusClick.setText("重新加载");
        footerView.setVisibility(View.GONE);
    }

    /**
     * 添加最下方“点击加载更多”布局
     */
    private void addFootView() {
        LayoutInflater footinflater = LayoutInflater
                .from(mContext);
        View view = footinflater.inflate(MResource.getIdByName(mContext,
                "layout", "friendscenter_list_footview"), null);
        footerView = (RelativeLayout) view.findViewById(MResource.getIdByName(
                mContext, "id", "list_footview"));
        moreProgressBar = (ProgressBar) view.findViewById(MResource
                .getIdByName(mContext, "id", "footer_progress"));
        // The footer is the click target for loading more pages; onClick recognises it by its
        // list_footview id.
        mTopMenList.addFooterView(footerView);
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // allInfo survives view rebuilds; each response is resolved into it, and the handler
        // passes its list to the adapter.
        if (allInfo == null) {
            allInfo = new GameTopMenAllInfo();
        }
        adapter = new GameTopMenFragmentAdapter(getActivity(),allInfo.getList());
        mTopMenList.setAdapter(adapter);
    }

    /**
     * 获取高手榜列表
     * @param offset 游标
     * @param pageNo 页码
     * @param pageSize 每页条目数
     */
    private void loadGameTopMen(String offset,final int pageNo,final int pageSize){
        // With no network, only a first-page request shows the network-error panel; a later-page
        // request leaves the current rows visible, and the pull-refresh indicator is stopped in
        // both cases.
        if (!PhoneInfo.isNetworkAvailable(mContext)) {
            if (pageNo == 0) {
                showNetErrorView();
            }
            mTopMenList.onRefreshComplete();
        } else {
            // A zero cursor means a fresh start, so earlier rows are dropped before the request is
            // sent.
            if (offset .equals("0") && allInfo.getList() != null) {
                allInfo.getList().clear();
            }
            ProgressDialogBuilder.buildProgressDialog(mContext, "加载数据...");
            HashMap<String, Object> map = new HashMap<String, Object>();
            // All values are sent as strings; the user id and token come from the logged-in
            // UserCenter.userInfo.
            map.put("platId", "1");
            map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            map.put("userId", UserCenter.userInfo.getUserId());
            map.put("token", UserCenter.userInfo.getToken());
            map.put("pageSize", pageSize + "");
            map.put("pageNo", pageNo+ "");
            map.put("offset", offset);
            L.e("url:", Url.getTopMenUrl);
			/* 网络请求 */
            OkHttpUtils.post(Url.getTopMenUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
                @Override
                public void onSuccessResponse(String response) {
                    // Both outcomes dismiss the progress dialog shown above before handing off to
                    // mHandler, whose handleMessage does the view updates.
                    ProgressDialogBuilder.dismissProgressDialog();
                    // The resolver fills allInfo from the JSON and returns the code the handler
                    // switches on; 1 is the success case.
                    int tag = FriendsCenterJsonResolver.getGameTopMenData(allInfo,response);
                    mHandler.sendEmptyMessage(tag);
                }
                @Override
                public void onErrorResponse(Response response, Exception e) {
                    ProgressDialogBuilder.dismissProgressDialog();
                    // -1 sends the handler down its failure branch.
                    mHandler.sendEmptyMessage(-1);
                }
            });
        }
    }

    public void onRefresh() {
        // Resetting both the cursor and the page makes the load clear the list and fetch from the
        // top.
        offset = "0";
        mPageNo = 0;
        loadGameTopMen(offset, mPageNo, mPageSize);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final FriendDetailDialog.Builder builder = FriendDetailDialog.Builder.getInstance(mContext);
        // The list position is lowered by one before indexing the data, so the row at position 1
        // reads entry 0.
        mTopMen = allInfo.getList().get(position - 1);
        String name = "";
        // Falls back to the user id when the nickname is empty.
        if(!mTopMen.getNickName().equals("")){
            name = mTopMen.getNickName();
        }else{
            name = mTopMen.getUserId();
        }
        builder.setName(name)
                .setTitle("玩家信息")
                .setFlag(1)
                .setLoginTime(mTopMen.getOnlineTime())
                .setAge(mTopMen.getAge())
                .setImgUrl(mTopMen.getPhoto())
                .setSex(mTopMen.getSex())
                .setFriendStatus(mTopMen.friendStatus)
                .setTopMen(mTopMen)
                .setFriendId(mTopMen.getUserId())
                .setCloseButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's callback encodes its result in the argument: null sets
                        // friendStatus to 2 and a view sets it to 1, then the adapter redraws the
                        // rows.
                        if(v == null){
                            mTopMen.friendStatus = 2;
                        }else{
                            mTopMen.friendStatus = 1;
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .setImgButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new FriendsPhotoDialog(mContext,mTopMen.getsPhoto()).show();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(mContext, "id",
                "list_footview")) {
            // A full last page (size at least mPageSize, e.g. 10 of 10) means more may follow;
            // anything less, e.g. 7, is taken as the end.
            if (allInfo.getTopMenListSize() >= mPageSize) {
                moreProgressBar.setVisibility(View.VISIBLE);
                mPageNo++;
                loadGameTopMen(offset, mPageNo, mPageSize);
            } else {
                // Storing -1 keeps later footer taps below the threshold, so they keep showing the
                // toast instead of loading.
                allInfo.setTopMenListSize(-1);
                Toast.makeText(mContext, "已经到了最后一页！", Toast.LENGTH_SHORT)
                        .show();

            }
        } else if (v.getId() == MResource.getIdByName(mContext, "id",
                "txt_retry")) {
            // Retry restarts from the first page in the same way as a pull refresh.
            offset = "0";
            mPageNo = 0;
            loadGameTopMen(offset, mPageNo, mPageSize);
        }

    }

}
