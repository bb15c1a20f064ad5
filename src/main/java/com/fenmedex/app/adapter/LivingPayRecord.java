package com.fenmedex.app.adapter;

/**
 * One living-bill payment row; the amount is kept as display text, not as a number.
 */
public class LivingPayRecord {

    private String money; // 提现金额
    private String time; // 提现时间
    private String title; // 提现标题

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
