/*
 * A dialog that lists the signed-in user's recharge records, one page at a time, from a server
 * request filtered by a time period. The constructor builds the views, adds a "load more" footer,
 * and asks for page 1 of period "1". loadData posts the request, and the JSON callback stores the
 * parsed result in entity and passes its state code to mHandler, which updates the list or shows
 * an error toast. The AddPopWindow popup picks a period and restarts at page 1, while footer
 * clicks raise mPageNo and reuse mTimeSource. mPageNo is shared by these paths, and every failure
 * path lowers it again so that it stays on the last page actually loaded.
 */
package com.ralvavel.personalcenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.adapter.RecordHistoryAdapter;
import com.ralvavel.personalcenter.entity.HistoryRecordEntity;
import com.ralvavel.personalcenter.utils.DensityUtil;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 充值记录界面
 */
public class RechargeHistoryDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * 当前页数
	 */
	private int mPageNo = 1;
	/**
	 * Sent as a string with each request, so each "load more" asks the server for up to 10 more
	 * records.
	 */
	private int mPageSize = 10;
	/** The period last asked for, which "load more" keeps. */
	private String mTimeSource;
	/**
	 * 返回按钮
	 */
	private Button mBackBtn;
	private TextView tv_title;
	private ListView mRechargeList;
	private RecordHistoryAdapter mRecordHistoryAdapter;
	private TextView lgsp_empty_text1;
	private TextView lgsp_empty_text2;
	/**
	 * 没有充值记录视图显示
	 */
	private LinearLayout lgsp_records_empty;
	/**
	 * The last parsed response; mHandler reads its records, and loadData reads its total page
	 * count to stop paging past the end.
	 */
	private HistoryRecordEntity entity;
	/**
	 * 脚部
	 */
	private RelativeLayout footerView;

	/**
	 * 加载更多
	 */
	private ProgressBar moreProgressBar;

	/**
	 * 选择时间
	 */
	private TextView selectedText;

	/**
	 * Built in initData and reused for every period choice, so the row checkmarks it sets stay in
	 * place between openings.
	 */
	private AddPopWindow addPopWindow;

	/**
	 * 时间箭头
	 */
	private ImageView time_arrowImg;
	private ImageView lgsp_one_weekImg;
	private ImageView lgsp_one_monthImg;
	private ImageView lgsp_three_monthImg;

	public RechargeHistoryDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_rechange_history"));
		findViewById();
		// The footer must exist before initData, which hides it and gives it a click listener.
		addFooterLayout();
		initData();
		addListener();
		// Period "1" matches the one-week row, which initData marks as chosen.
		loadData(mPageNo, mPageSize, "1");
	}

	/**
	 * Finds the dialog's views by name through MResource rather than by generated ids.
	 */
	private void findViewById() {
		lgsp_records_empty = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "lgsp_records_empty_view"));
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_records_return_btn"));
		tv_title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_title"));
		mRechargeList = (ListView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_records_list"));
		lgsp_empty_text1 = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_empty_text1"));
		lgsp_empty_text2 = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_empty_text2"));
		selectedText = (TextView) findViewById(MResource.getIdByName(mContext, "id", "selectedText"));
		time_arrowImg = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_records_time_arrow"));

	}

	private void addFooterLayout() {
		LayoutInflater footinflater = LayoutInflater.from(mContext);
		View view = footinflater.inflate(MResource.getIdByName(mContext, "layout", "pc_dialog_list_footview"), null);
		footerView = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "list_footview"));
		moreProgressBar = (ProgressBar) view.findViewById(MResource.getIdByName(mContext, "id", "footer_progress"));
		// Attaching the footer to the ListView makes it scroll in as the last row, and its click
		// leads to the list_footview branch of onClick.
		mRechargeList.addFooterView(footerView);
	}

	private void initData() {
		tv_title.setText("充值记录");
		lgsp_empty_text1.setText("暂无充值记录");
		lgsp_empty_text2.setText("返回去充值吧");
		mRecordHistoryAdapter = new RecordHistoryAdapter(mContext);
		mRechargeList.setAdapter(mRecordHistoryAdapter);
		// Must run before lgsp_one_weekImg is used below, because the AddPopWindow constructor is
		// what assigns the three checkmark image fields.
		addPopWindow = new AddPopWindow((Activity) mContext);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(this);
		lgsp_one_weekImg.setVisibility(View.VISIBLE);
		// Until the first successful response, the empty view shows and the list stays hidden.
		lgsp_records_empty.setVisibility(View.VISIBLE);
		mRechargeList.setVisibility(View.GONE);
	}

	private void addListener() {
		mBackBtn.setOnClickListener(this);
		selectedText.setOnClickListener(this);
	}

	/**
	 * 
	 * @param pageNo
	 *            当前页数
	 * @param pageSize
	 *            每页显示充值记录条目
	 * @param timeSource
	 *            时间来源
	 */
	private void loadData(int pageNo, int pageSize, String timeSource) {
		// Stored even when the request is not sent, so a later footer click asks again for this
		// same period.
		mTimeSource = timeSource;

		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			// Undoes a footer click, as mHandler's default branch does.
			moreProgressBar.setVisibility(View.GONE);
			// A footer click has already raised mPageNo, so lowering it here keeps the page count
			// matched to what is loaded; for example, 2 goes back to 1.
			if (this.mPageNo != 1) {
				this.mPageNo = this.mPageNo - 1;
			}
		} else {
			// Only a fresh first page shows the blocking progress dialog, while later pages use
			// the footer's progress bar.
			if (pageNo == 1) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
			} else {
				if (entity != null) {
					// Compares against the total page count from the previous response; with
					// totalPage 3, a click that asks for page 4 shows "last page" and sends
					// nothing.
					int totalPage = Integer.parseInt(entity.getTotalPage());
					if (totalPage < pageNo) {
						ToastUtils.showShort(mContext, "已经是最后一页");
						moreProgressBar.setVisibility(View.GONE);
						return;
					}
				}
			}
			try {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("platId", "1"); // 平台
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", UserCenter.userInfo.getToken());
				map.put("userId", UserCenter.userInfo.getUserId());
				map.put("timesource", timeSource);
				// The server takes paging values as strings, so the ints are joined with an empty
				// string.
				map.put("pageNo", pageNo + "");
				map.put("pageSize", pageSize + "");
				/**
				 * 
				 * 获取历史交易数据
				 * 
				 */
				OkHttpUtils.post(Url.getHistoryRechargeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response response, Exception exception) {
						// A failed request closes the progress dialog and, through mHandler's
						// default branch, undoes a footer click.
						ProgressDialogBuilder.dismissProgressDialog();
						mHandler.sendEmptyMessage(StatusUtil.STATUS_CODE_NET_ERROR);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						// A null body, or a body that does not parse, dismisses the progress
						// dialog without sending a message, so the screen stays unchanged.
						if (response != null) {
							// 解析充值记录数据
							entity = PersonalCenterJsonUtils.getRecordsReponse(response);
							if (entity != null) {
								int state = entity.getState();
								// The server's state code becomes the message's what value, so
								// mHandler's switch chooses between the success path and an error
								// toast.
								mHandler.sendEmptyMessage(state);
							}
						}
					}
				});
			} catch (Exception e) {
				L.e("支付记录", e.toString());
			}
		}
	}

	/**
	 * 显示时间列表的弹出窗口
	 */

	private class AddPopWindow extends PopupWindow implements View.OnClickListener {

		private View conentView;
		private RelativeLayout oneWeekLayout;
		private RelativeLayout oneMonthLayout;
		private RelativeLayout threeMonthLayout;

		public AddPopWindow(Activity context) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			conentView = inflater.inflate(MResource.getIdByName(mContext, "layout", "pc_dialog_add_popup_dialog"), null);
			setContentView(conentView);
			setWidth(DensityUtil.dip2px(mContext, 420));
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Because the popup does not take focus and outside touches dismiss it, a tap
			// elsewhere closes it and triggers the dismiss listener below.
			setFocusable(false);
			setOutsideTouchable(true);
			// 刷新状态
			this.update();
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					AddPopWindow.this.update();
					// Brings back the clicks that onClick turned off when it opened the popup, and
					// turns the arrow back down.
					selectedText.setClickable(true);
					time_arrowImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_records_down_icon"));
					
				}
			});
			oneWeekLayout = (RelativeLayout) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_one_week"));
			oneMonthLayout = (RelativeLayout) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_one_month"));
			threeMonthLayout = (RelativeLayout) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_three_month"));
			
			lgsp_one_weekImg = (ImageView) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_one_weekImg"));
			lgsp_one_monthImg = (ImageView) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_one_monthImg"));
			lgsp_three_monthImg = (ImageView) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_three_monthImg"));

			oneWeekLayout.setOnClickListener(this);
			oneMonthLayout.setOnClickListener(this);
			threeMonthLayout.setOnClickListener(this);
		}

		public void showPopupWindow(View parent) {
			if (!this.isShowing()) {

				// Drops the popup below selectedText, offset 40 px to the left and 20 px down.
				this.showAsDropDown(parent, -40, 20);
			} else {
				this.dismiss();
			}
		}

		@Override
		public void onClick(View v) {
			// Each row choice below loads page 1 of its period only when a user id is present,
			// moves the checkmark to that row, and then closes the popup.
			selectedText.setClickable(true);

			if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_one_week")) {
				selectedText.setText("一周内");
				if (!TextUtils.isEmpty(UserCenter.userInfo.getUserId())) {
					// Starting over at page 1 makes loadData show the progress dialog and skip the
					// total-page check.
					mPageNo = 1;
					loadData(mPageNo, mPageSize, "1");
				}
				lgsp_one_weekImg.setVisibility(View.VISIBLE);
				lgsp_one_monthImg.setVisibility(View.INVISIBLE);
				lgsp_three_monthImg.setVisibility(View.INVISIBLE);
			} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_one_month")) {
				selectedText.setText("一月内");
				if (!TextUtils.isEmpty(UserCenter.userInfo.getUserId())) {
					mPageNo = 1;
					loadData(mPageNo, mPageSize, "2");
				}
				lgsp_one_weekImg.setVisibility(View.INVISIBLE);
				lgsp_one_monthImg.setVisibility(View.VISIBLE);
				lgsp_three_monthImg.setVisibility(View.INVISIBLE);
			} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_three_month")) {
				selectedText.setText("三月内");
				if (!TextUtils.isEmpty(UserCenter.userInfo.getUserId())) {
					mPageNo = 1;
					loadData(mPageNo, mPageSize, "3");
				}
				lgsp_one_weekImg.setVisibility(View.INVISIBLE);
				lgsp_one_monthImg.setVisibility(View.INVISIBLE);
				lgsp_three_monthImg.setVisibility(View.VISIBLE);
			}

			// The dismiss listener sets the same down arrow as well.
			time_arrowImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_records_down_icon"));
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_records_return_btn")) {
			// Closing this dialog and opening PersonalCenterDialog makes the button act as a way
			// back to the personal center.
			dismiss();
			new PersonalCenterDialog(mContext).show();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "list_footview")) {
			moreProgressBar.setVisibility(View.VISIBLE);
			// The raise happens before loadData, which lowers it again if the network is down;
			// mHandler's default branch does the same if the request fails.
			mPageNo++;
			loadData(mPageNo, mPageSize, mTimeSource);
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "selectedText")) {
			time_arrowImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_record_up_icon"));
			addPopWindow.showPopupWindow(selectedText);
			// Turned off while the popup shows and turned on again by the popup's dismiss listener
			// or by a row click.
			selectedText.setClickable(false);
		}
	}

	/**
	 * 充值记录历史分发到UI线程
	 */
	final Handler mHandler = new Handler() {

		// This Handler is bound to the Looper of the thread that builds the dialog, so the UI
		// changes below run on that thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取充值记录成功
			case StatusUtil.STATUS_CODE_SUCCESS:
				// When there are no records, the empty view shows and the footer hides, so no
				// further page can be asked for.
				if (entity.getRecordsList() == null || entity.getRecordsList().equals("") || entity.getRecordsList().size() == 0) {
					lgsp_records_empty.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.GONE);
				} else {
					mRechargeList.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.VISIBLE);
					lgsp_records_empty.setVisibility(View.GONE);
				}
				moreProgressBar.setVisibility(View.GONE);
				// 刷新列表
				mRecordHistoryAdapter.setData(entity.getRecordsList());
				mRecordHistoryAdapter.notifyDataSetChanged();
				break;
			// Any non-success state, including the network-error code sent by onErrorResponse,
			// hides the footer spinner and lowers the page count that was raised for the failed
			// page. StatusUtil then turns the state code into the toast text.
			default:
				moreProgressBar.setVisibility(View.GONE);
				if (mPageNo != 1) {
					mPageNo = mPageNo - 1;
				}
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
			}
		}
	};
}
