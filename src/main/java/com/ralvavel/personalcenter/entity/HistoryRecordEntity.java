package com.ralvavel.personalcenter.entity;

import java.util.ArrayList;

/**
 * One page of the recharge history reply: the state code, the page count and total as text, and
 * that page's records.
 */
public class HistoryRecordEntity {
    private int state;
    private String totalPage;
    private String totalSize;
    private ArrayList<RecordItem> recordsList;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public ArrayList<RecordItem> getRecordsList() {
        return recordsList;
    }

    public void setRecordsList(ArrayList<RecordItem> recordsList) {
        this.recordsList = recordsList;
    }
}
