package com.ralvavel.personalcenter.adapter;

import android.content.Context;

import com.ralvavel.personalcenter.entity.RecordItem;

public class RecordHistoryAdapter extends HistoryAdapter<RecordItem> {

    public RecordHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected String[] texts(RecordItem item) {
        // Order must be money, content, time, as the rows of HistoryAdapter expect.
        return new String[] { item.getRechargeMoney(), item.getRechargeType(), item.getCreateTime() };
    }
}
