package com.ralvavel.friendscenter.entity;

/**
 * 附近的人 (a nearby player); friendStatus 1: not a friend, 2: added.
 */
public class NearMen {
    /** The paging offset of the last nearby page read. */
    public static String offset;
    public int friendStatus = 1;
    private String nickName;
    private String age;
    private String distance;
    private String mphoto;
    private String onlineTime;
    private String userid;
    private String photo;
    private String sphoto;
    private String sex;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMphoto() {
        return mphoto;
    }

    public void setMphoto(String mphoto) {
        this.mphoto = mphoto;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSphoto(String sphoto) {
        this.sphoto = sphoto;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
