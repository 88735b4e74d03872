package com.ralvavel.personalcenter.entity;

/**
 * One recharge record; its time, amount and type are kept as the text the reply gave, unparsed.
 */
public class RecordItem {
    private String userId;
    private String createTime;
    private String rechargeMoney;
    private String rechargeType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }
}
