package com.ralvavel.personalcenter.adapter;

import android.content.Context;

import com.ralvavel.personalcenter.entity.ConsumeItem;

public class ConsumHistoryAdapter extends HistoryAdapter<ConsumeItem> {

    public ConsumHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected String[] texts(ConsumeItem item) {
        // Order must be money, content, time, as the rows of HistoryAdapter expect.
        return new String[] { item.getCostMoney(), item.getProductName(), item.getCreateTime() };
    }
}
