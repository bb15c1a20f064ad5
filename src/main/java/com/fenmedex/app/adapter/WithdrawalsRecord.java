/*
 * Holds one withdrawal record as three display strings, title, time and money, which
 * WithdrawalsRecordAdapter puts into a row's TextViews unchanged.
 */
package com.fenmedex.app.adapter;

/**
 * 提现记录
 */
public class WithdrawalsRecord {
    private String title;
    private String time;
    private String money;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
