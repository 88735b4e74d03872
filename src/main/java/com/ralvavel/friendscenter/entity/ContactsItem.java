package com.ralvavel.friendscenter.entity;

/**
 * 手机联系人 (one uploaded phone contact; isExist "2" or empty: not a friend yet).
 */
public class ContactsItem {
    private String contactNickName;
    private String contactPhone;
    private String isExist;

    public String getContactNickName() {
        return contactNickName;
    }

    public void setContactNickName(String contactNickName) {
        this.contactNickName = contactNickName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }
}
