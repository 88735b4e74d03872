package com.ralvavel.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;

/**
 * Rows of a history list: money, content and time of each record of the page shown.
 */
public abstract class HistoryAdapter<T> extends BaseAdapter {
    private Context mContext;
    private ArrayList<T> mList = new ArrayList<T>();

    public HistoryAdapter(Context context) {
        mContext = context;
    }

    /** The record's money, content and time. */
    protected abstract String[] texts(T item);

    public void setData(ArrayList<T> list) {
        // Keeps the caller's list itself, not a copy; call notifyDataSetChanged() after changing
        // it.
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
        // The position serves as the id, so ids do not stay with a record when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "pc_dialog_history_list_item"), null);
            String[] ids = { "tv_money", "tv_content", "tv_time" };
            TextView[] holder = new TextView[ids.length];
            for (int i = 0; i < ids.length; i++) {
                holder[i] = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", ids[i]));
            }
            // The three TextViews are kept on the row, so a reused row skips the id lookups.
            convertView.setTag(holder);
        }
        TextView[] holder = (TextView[]) convertView.getTag();
        String[] texts = texts(mList.get(position));
        // texts() must return at least three strings, in the order tv_money, tv_content, tv_time.
        for (int i = 0; i < holder.length; i++) {
            holder[i].setText(texts[i]);
        }
        return convertView;
    }
}
