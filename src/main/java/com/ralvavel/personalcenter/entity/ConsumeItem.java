package com.ralvavel.personalcenter.entity;

/**
 * One entry of the consumption history list; time, amount and product name are kept as the reply's
 * text, unparsed.
 */
public class ConsumeItem {
    private String userId;
    private String createTime;
    private String costMoney;
    private String productName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(String costMoney) {
        this.costMoney = costMoney;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
