package com.ralvavel.personalcenter.entity;

import java.util.ArrayList;

/**
 * One page of the consumption history reply: the state code, the page count and total as text, and
 * that page's entries.
 */
public class HistoryConsumEntity {
    private int state;
    private String totalPage;
    private String totalSize;
    private ArrayList<ConsumeItem> consumList;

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

    public ArrayList<ConsumeItem> getConsumList() {
        return consumList;
    }

    public void setConsumList(ArrayList<ConsumeItem> consumList) {
        this.consumList = consumList;
    }
}
