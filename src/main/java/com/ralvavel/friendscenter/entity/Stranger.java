package com.ralvavel.friendscenter.entity;

/**
 * 好友中心随机陌生人 (a random stranger of /stranger/random).
 */
public class Stranger {
    private String nickName;
    private String sex;
    private String age;
    private String mphoto;
    private String photo;
    private String sphoto;
    private String onlineTime;
    private String userid;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setMphoto(String mphoto) {
        this.mphoto = mphoto;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSphoto(String sphoto) {
        this.sphoto = sphoto;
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
}
