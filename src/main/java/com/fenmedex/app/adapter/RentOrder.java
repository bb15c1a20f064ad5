/*
 * Holds one rent order for MyRentAdapter. House, floor, time and the start and end dates are
 * display strings. Rent mode and status are integer codes that the adapter turns into labels, and
 * the instalment records stay a raw JSON array that the adapter parses on every bind.
 */
package com.fenmedex.app.adapter;

import org.json.JSONArray;

public class RentOrder {

    private String houseName;//房间名称
    private String floor;//楼层

    private String time;//时间
    private int rentMode; //租住方式
    private int status;//状态
    private int orderId;


    //分期信息
    private JSONArray payRecords;

    //时间
    private String startDate;
    /**
     * The card joins startDate and endDate with a tilde, so start A and end B show as "A~B".
     */
    private String endDate;

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }




    public void setRentMode(int rentMode) {
        this.rentMode = rentMode;
    }

    public int getRentMode() {
        return rentMode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the same JSONArray object that was set. MyRentAdapter calls length() on it, so it
     * must be set, at least to an empty array, before the order is bound.
     */
    public JSONArray getPayRecords() {
        return payRecords;
    }

    public void setPayRecords(JSONArray payRecords) {
        this.payRecords = payRecords;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }
}
