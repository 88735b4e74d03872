package com.ralvavel.friendscenter.entity;

/**
 * 好友 (a friend, or a player's detail); friendFlag 2: already a friend.
 */
public class Friends {
    private String nickName;
    private String friendSex;
    private String friendAge;
    private String friendBirthday;
    private String friendMPhoto;
    private String friendPhoto;
    private String friendSPhoto;
    private String onlineTime;
    private String userId;
    private int friendFlag;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFriendSex() {
        return friendSex;
    }

    public void setFriendSex(String friendSex) {
        this.friendSex = friendSex;
    }

    public String getFriendAge() {
        return friendAge;
    }

    public void setFriendAge(String friendAge) {
        this.friendAge = friendAge;
    }

    public String getFriendBirthday() {
        return friendBirthday;
    }

    public void setFriendBirthday(String friendBirthday) {
        this.friendBirthday = friendBirthday;
    }

    public String getFriendMPhoto() {
        return friendMPhoto;
    }

    public void setFriendMPhoto(String friendMPhoto) {
        this.friendMPhoto = friendMPhoto;
    }

    public String getFriendPhoto() {
        return friendPhoto;
    }

    public void setFriendPhoto(String friendPhoto) {
        this.friendPhoto = friendPhoto;
    }

    public String getFriendSPhoto() {
        return friendSPhoto;
    }

    public void setFriendSPhoto(String friendSPhoto) {
        this.friendSPhoto = friendSPhoto;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(int friendFlag) {
        this.friendFlag = friendFlag;
    }
}
