/*
 * Holds one friends-list result: the ifHasContact and ifHasWbFollow string flags, a friend count
 * and the list of Friends, all read and written through plain accessors.
 */
package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 获取好友列表信息
 */

public class FriendsAllInfo {
    private String ifHasContact;
    private String ifHasWbFollow;
    /**
     * Kept apart from the list, so it can differ from friendsList.size(); nothing here keeps the
     * two in step.
     */
    private int friendsRealSize;
    private ArrayList<Friends> friendsList;

    /**
     * Starts with an empty list, so getFriendsList returns a non-null list unless setFriendsList
     * is later given null.
     */
    public FriendsAllInfo(){
        friendsList=new ArrayList<Friends>();
    }

    public String getIfHasContact() {
        return ifHasContact;
    }

    public void setIfHasContact(String ifHasContact) {
        this.ifHasContact = ifHasContact;
    }

    public String getIfHasWbFollow() {
        return ifHasWbFollow;
    }

    public void setIfHasWbFollow(String ifHasWbFollow) {
        this.ifHasWbFollow = ifHasWbFollow;
    }

    public int getFriendsRealSize() {
        return friendsRealSize;
    }

    public void setFriendsRealSize(int friendsRealSize) {
        this.friendsRealSize = friendsRealSize;
    }

    public ArrayList<Friends> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(ArrayList<Friends> friendsList) {
        this.friendsList = friendsList;
    }
}
