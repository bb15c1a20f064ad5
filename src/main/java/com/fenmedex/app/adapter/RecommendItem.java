/*
 * Bean for one recommendation row read by RecommendAdapter: an integer type that selects the
 * layout and status label, plus display strings for address, unit, money, creation time, status,
 * rent time and sex. All fields are private, with matching getters and setters and no validation.
 */
package com.fenmedex.app.adapter;

public class RecommendItem {
    /**
     * Read by RecommendAdapter as both view type and status; 0 to 3 have labels there, and other
     * values fall back to the default row.
     */
    private int type;
    private String address;
    private String unit;
    private String money;
    private String createTime;
    private String status;
    private String rentTime;
    private String sex;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRentTime() {
        return rentTime;
    }

    public void setRentTime(String rentTime) {
        this.rentTime = rentTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
