/*
 * Display-ready instalment row that MyRentAdapter fills from JSON: a formatted date, an amount
 * that already carries its unit, and a paid or unpaid label.
 */
package com.fenmedex.app.adapter;

public class PayTime {

    private String date;
    private String amount;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
