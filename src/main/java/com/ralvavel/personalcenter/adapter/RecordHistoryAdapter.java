package com.ralvavel.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvavel.personalcenter.entity.RecordItem;
import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;

/**
 * Rows of the recharge history: money, content and time of each record of the page shown.
 */
public class RecordHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<RecordItem> mList = new ArrayList<RecordItem>();

	public RecordHistoryAdapter(Context context) {
		mContext = context;
	}

	/** The records to show, in place of the earlier ones. */
	public void setData(ArrayList<RecordItem> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "pc_dialog_history_list_item"), null);
		}
		RecordItem item = mList.get(position);
		((TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_money"))).setText(item.getRechargeMoney());
		((TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_content"))).setText(item.getRechargeType());
		((TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_time"))).setText(item.getCreateTime());
		return convertView;
	}
}
