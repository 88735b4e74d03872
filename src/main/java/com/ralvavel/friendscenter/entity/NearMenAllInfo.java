package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 附近的人列表: the rows read so far and the size of the last page.
 */
public class NearMenAllInfo {
    private int nearMenListSize;
    private ArrayList<NearMen> mNearMenlist = new ArrayList<NearMen>();

    public int getNearMenListSize() {
        return nearMenListSize;
    }

    public void setNearMenListSize(int nearMenListSize) {
        this.nearMenListSize = nearMenListSize;
    }

    public ArrayList<NearMen> getmNearMenlist() {
        return mNearMenlist;
    }

    public void setmNearMenlist(ArrayList<NearMen> mNearMenlist) {
        this.mNearMenlist = mNearMenlist;
    }
}
