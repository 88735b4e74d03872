package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 游戏达人列表: the rows read so far, the size of the last page and its paging offset.
 */
public class GameTopMenAllInfo {
    private String offset;
    private int topMenListSize;
    private ArrayList<TopMen> list = new ArrayList<TopMen>();

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getTopMenListSize() {
        return topMenListSize;
    }

    public void setTopMenListSize(int topMenListSize) {
        this.topMenListSize = topMenListSize;
    }

    public ArrayList<TopMen> getList() {
        return list;
    }
}
