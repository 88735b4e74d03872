/*
 * Shows the signed-in user's consumption records as a paged list in a dialog, filtered by a period
 * picked from a drop-down popup. The constructor finds the views, adds a "load more" footer,
 * builds the popup and adapter, and then requests page 1 of period "1". loadData posts the query,
 * stores the parsed reply in entity and passes its state code to mHandler, which updates the list,
 * footer and empty view. Footer clicks raise mPageNo before a request, popup picks reset it to 1,
 * and failures lower it again, so mPageNo always names the page last asked for.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.ralvavel.personalcenter.adapter.ConsumHistoryAdapter;
import com.ralvavel.personalcenter.entity.HistoryConsumEntity;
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
 * 消费记录
 * 
 */
public class ConsumeHistoryDialog extends BaseDialog implements
		View.OnClickListener {
	private Button mBackBtn;
	private ListView mRecordsList;
	private TextView mTradeMoney, selectedText, mTradeConsum, mTradeTime;

	
	private ConsumHistoryAdapter mConsumHistoryAdapter;

	
	private HistoryConsumEntity entity;

	private ImageView lgsp_three_monthImg, lgsp_one_weekImg,
			lgsp_one_monthImg, time_arrowImg;


	/**
	 * One-based page counter; the request reads this field, not loadData's pageNo argument.
	 */
	private int mPageNo = 1;
	/**
	 * Rows asked for per request; it also goes in the request as a string.
	 */
	private int mPageSize = 10;
	/** The period last asked for, which "load more" keeps. */
	private String mTimeSource;

	private RelativeLayout footerView;
	private ProgressBar moreProgressBar;

	private AddPopWindow addPopWindow;

	private LinearLayout lgsp_records_empty;

	/**
	 * The order of the calls matters: addFooter needs mRecordsList from findViewById, and initData
	 * needs the footer and list ready. The first load uses "1", which matches the one-week check
	 * mark that initData shows.
	 */
	public ConsumeHistoryDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout",
				"pc_dialog_rechange_history"));
		findViewById();
		addFooter();
		initData();
		addListener();
		loadData(mPageNo, mPageSize, "1");
	}

	private void findViewById() {
		mBackBtn = (Button) this.findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_records_return_btn"));
		lgsp_records_empty = (LinearLayout) this.findViewById(MResource
				.getIdByName(mContext, "id", "lgsp_records_empty_view"));
		mTradeMoney = (TextView) this.findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_user_records_money_tv"));
		selectedText = (TextView) this.findViewById(MResource.getIdByName(
				mContext, "id", "selectedText"));
		mTradeConsum = (TextView) this.findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_user_records_content_tv"));
		mTradeTime = (TextView) this.findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_user_records_date_tv"));
		mRecordsList = (ListView) this.findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_user_records_list"));
		time_arrowImg = (ImageView) this.findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_user_records_time_arrow"));

	}

	/**
	 * The footer starts hidden and is shown only once a reply holds records; clicking it loads the
	 * next page.
	 */
	private void addFooter() {
		LayoutInflater footinflater = LayoutInflater.from(mContext);
		View view = footinflater.inflate(MResource.getIdByName(mContext,
				"layout", "pc_dialog_list_footview"), null);
		footerView = (RelativeLayout) view.findViewById(MResource.getIdByName(
				mContext, "id", "list_footview"));
		moreProgressBar = (ProgressBar) view.findViewById(MResource
				.getIdByName(mContext, "id", "footer_progress"));
		mRecordsList.addFooterView(footerView);
		footerView.setOnClickListener(this);
		footerView.setVisibility(View.GONE);

	}

	/**
	 * The popup must be built before its check-mark image is touched, since the AddPopWindow
	 * constructor is what assigns lgsp_one_weekImg and the other period images. mContext is cast
	 * to Activity here, so this dialog needs an Activity context.
	 */
	private void initData() {
		mTradeMoney.setText("消费金额");
		mTradeConsum.setText("消费内容");
		mTradeTime.setText("消费时间");
		addPopWindow = new AddPopWindow((Activity) mContext);
		lgsp_one_weekImg.setVisibility(View.VISIBLE);
		mConsumHistoryAdapter = new ConsumHistoryAdapter(mContext);
		mRecordsList.setAdapter(mConsumHistoryAdapter);
		lgsp_records_empty.setVisibility(View.VISIBLE);
		mRecordsList.setVisibility(View.GONE);
	}

	private void addListener() {
		mBackBtn.setOnClickListener(this);
		selectedText.setOnClickListener(this);
	}

	/**
	 * Page 1 shows a blocking progress dialog. Later pages are checked against the total page
	 * count of the last reply. For example, with totalPage "3", asking for page 4 shows a toast
	 * and sends no request. The check is skipped when no reply has been parsed yet.
	 */
	private void loadData(int pageNo, int pageSize, String timeSource) {
		mTimeSource = timeSource;
		if (PhoneInfo.isNetworkAvailable(mContext)) {
			if (mPageNo == 1) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
			} else {
				if (entity != null) {
					String totalPage = entity.getTotalPage();
					int totalPageNo = Integer.parseInt(totalPage);
					if (totalPageNo < pageNo) {
						ToastUtils.showShort(mContext, "已经是最后一页");
						moreProgressBar.setVisibility(View.GONE);
						return;
					}
				}

			}
			// Every value is sent as a string apart from the token and user id, which are passed
			// as returned; the page fields come from the counters, not from the arguments.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("timesource", timeSource);
			map.put("pageNo", mPageNo + "");
			map.put("pageSize", mPageSize + "");			
			OkHttpUtils.post(Url.getHistoryTradeUrl)
					.postJson(UserCenterParams.Params(map))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							// Through mHandler's default branch, a failed request undoes a footer click.
							mHandler.sendEmptyMessage(StatusUtil.STATUS_CODE_NET_ERROR);
						}

						@Override
						public void onSuccessResponse(String response) {
							ProgressDialogBuilder.dismissProgressDialog();
							// A null reply, or one that parses to null, sends no message, so the
							// footer spinner stays as it was.
							if (response != null) {
								entity = PersonalCenterJsonUtils
										.getConsumReponse(response);
								if (entity != null) {
									int state = entity.getState();
									mHandler.sendEmptyMessage(state);
								}
							}
						}

					});

		} else {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			// Undoes a footer click, as mHandler's default branch does.
			moreProgressBar.setVisibility(View.GONE);
			if (mPageNo != 1) {
				mPageNo--;
			}
		}
	}

	/**
	 * Created with no Looper argument while the dialog is built, so messages are handled on that
	 * thread; the network callbacks only post state codes here and leave all view changes to this
	 * code.
	 */
	final Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case StatusUtil.STATUS_CODE_SUCCESS:
				// The list, footer and empty view change only when the reply holds at least one
				// record. An empty page hides the footer and shows the empty view but leaves the
				// list's visibility as it was.
				if (entity != null && entity.getConsumList() != null
						&& !entity.getConsumList().equals("")
						&& entity.getConsumList().size() != 0) {
					mRecordsList.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.VISIBLE);
					lgsp_records_empty.setVisibility(View.GONE);
				} else {
					lgsp_records_empty.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.GONE);
				}
				moreProgressBar.setVisibility(View.GONE);
				mConsumHistoryAdapter.setData(entity.getConsumList());
				mConsumHistoryAdapter.notifyDataSetChanged();
				break;
			// Any state other than success, including the network-error code sent by
			// onErrorResponse, steps the page counter back. For example, a failed page 3 sets
			// mPageNo to 2, so the next footer click asks for page 3 again.
			default:
				moreProgressBar.setVisibility(View.GONE);
				if (mPageNo != 1) {
					mPageNo--;
				}
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Views are matched by resource ids looked up by name at click time, because the ids are
		// resolved at runtime through MResource.
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_user_records_return_btn")) {
			// Going back replaces this dialog with a new PersonalCenterDialog rather than
			// returning to an earlier one.
			dismiss();
			new PersonalCenterDialog(mContext).show();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"list_footview")) {
			// The counter is raised before loading, and the failure paths in loadData and mHandler
			// lower it again.
			moreProgressBar.setVisibility(View.VISIBLE);
			mPageNo++;
			loadData(mPageNo, mPageSize, mTimeSource);
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"selectedText")) {
			time_arrowImg.setImageResource(MResource.getIdByName(mContext,
					"drawable", "pc_dialog_record_up_icon"));
			addPopWindow.showPopupWindow(selectedText);
			// The label stays unclickable while the popup is open; the popup's dismiss listener
			// and its item clicks make it clickable again.
			selectedText.setClickable(false);
		}

	}

	/**
	 * A drop-down offering three periods (one week, one month, three months). Picking one restarts
	 * paging at page 1 with period code "1", "2" or "3", moves the check mark, and closes the
	 * popup.
	 */
	private class AddPopWindow extends PopupWindow implements View.OnClickListener {
		private View conentView;
		private RelativeLayout oneWeekLayout, oneMonthLayout,
				threeMonthLayout;

		public AddPopWindow(Activity context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			conentView = inflater.inflate(MResource.getIdByName(mContext,
					"layout", "pc_dialog_add_popup_dialog"), null);
			int w = DensityUtil.dip2px(context, 70);
			WindowManager windowManager = context.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			this.setContentView(conentView);
			// Displays exactly 1080 pixels wide get a fixed width from dip2px(410). Any other
			// width gets the display width minus w, so a 720-pixel display gets 720 minus
			// dip2px(70).
			if (display.getWidth() == 1080) {
				this.setWidth(DensityUtil.dip2px(context, 410));

			} else {
				this.setWidth(display.getWidth() - w);
			}
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Unfocusable and touchable outside, with a background set, so a touch outside closes
			// the popup and runs the dismiss listener below.
			this.setFocusable(false);
			this.setOutsideTouchable(true);
			this.update();
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			this.setBackgroundDrawable(dw);	
			this.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Restores the label's clickability and the down arrow, so the popup can be
					// closed by an outside touch without the header getting stuck.
					AddPopWindow.this.update();
					selectedText.setClickable(true);
					time_arrowImg.setImageResource(MResource.getIdByName(
							mContext, "drawable", "pc_dialog_records_down_icon"));
				}
			});
			oneWeekLayout = (RelativeLayout) conentView
					.findViewById(MResource.getIdByName(mContext, "id",
							"lgsp_one_week"));
			oneMonthLayout = (RelativeLayout) conentView
					.findViewById(MResource.getIdByName(mContext, "id",
							"lgsp_one_month"));
			threeMonthLayout = (RelativeLayout) conentView
					.findViewById(MResource.getIdByName(mContext, "id",
							"lgsp_three_month"));

			lgsp_one_weekImg = (ImageView) conentView.findViewById(MResource
					.getIdByName(mContext, "id", "lgsp_one_weekImg"));
			lgsp_one_monthImg = (ImageView) conentView.findViewById(MResource
					.getIdByName(mContext, "id", "lgsp_one_monthImg"));
			lgsp_three_monthImg = (ImageView) conentView
					.findViewById(MResource.getIdByName(mContext, "id",
							"lgsp_three_monthImg"));
			oneWeekLayout.setOnClickListener(this);
			oneMonthLayout.setOnClickListener(this);
			threeMonthLayout.setOnClickListener(this);
		}

		/**
		 * Acts as a toggle: if the popup is already showing, it closes instead of opening again.
		 * The drop-down is placed 30 pixels left of and 20 pixels below the label.
		 */
		public void showPopupWindow(View parent) {
			if (!this.isShowing()) {
				DensityUtil.dip2px(mContext, -30);
				showAsDropDown(parent, -30, 20);
			} else {
				this.dismiss();
			}
		}

		@Override
		public void onClick(View v) {
			selectedText.setClickable(true);
			L.e("是否点击", v.getId() + "");
			if (v.getId() == MResource.getIdByName(mContext, "id",
					"lgsp_one_week")) {
				selectedText.setText("一周内");
				// A period is only reloaded when a user id is present; the label and check marks
				// change either way.
				if (!TextUtils.isEmpty(UserCenter.userInfo.getUserId())) {
					mPageNo = 1;
					loadData(mPageNo, mPageSize, "1");
				}
				lgsp_one_weekImg.setVisibility(View.VISIBLE);
				lgsp_one_monthImg.setVisibility(View.INVISIBLE);
				lgsp_three_monthImg.setVisibility(View.INVISIBLE);

			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"lgsp_one_month")) {
				selectedText.setText("一月内");
				if (!TextUtils.isEmpty(UserCenter.userInfo.getUserId())) {
					mPageNo = 1;
					loadData(mPageNo, mPageSize, "2");
				}
				lgsp_one_weekImg.setVisibility(View.INVISIBLE);
				lgsp_one_monthImg.setVisibility(View.VISIBLE);
				lgsp_three_monthImg.setVisibility(View.INVISIBLE);
			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"lgsp_three_month")) {
				selectedText.setText("三月内");
				if (!TextUtils.isEmpty(UserCenter.userInfo.getUserId())) {
					mPageNo = 1;
					loadData(mPageNo, mPageSize, "3");
				}
				lgsp_one_weekImg.setVisibility(View.INVISIBLE);
				lgsp_one_monthImg.setVisibility(View.INVISIBLE);
				lgsp_three_monthImg.setVisibility(View.VISIBLE);
			}
			time_arrowImg.setImageResource(MResource.getIdByName(mContext,
					"drawable", "pc_dialog_records_down_icon"));
			// This is the PopupWindow's own dismiss, which closes the popup (not the dialog) and
			// runs its dismiss listener.
			dismiss();

		}
	}

}
