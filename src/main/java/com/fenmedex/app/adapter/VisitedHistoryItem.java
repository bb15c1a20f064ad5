/*
 * Plain data for one browsing-history entry, read through its getters by VisitedHistoryAdapter.
 * Display values are strings that go straight into TextViews, so any formatting such as units or
 * dates must already be applied when they are set.
 */
package com.fenmedex.app.adapter;

/**
 * 浏览历史(数据源)
 */
public class VisitedHistoryItem {
    /**
     * Defaults to 0 when never set; VisitedHistoryAdapter widens it to long for the click
     * callback.
     */
    private int id ;                 //房屋ID
    private String houseName;       //房屋名称
    private String village;         //小区
    private String houseType;      //房屋类别
    private String floor;          //楼层
    private String rentModeFront;  //出租类型 1
    private String rentModeAfter;  //出租类型 2
    private String metro;         //地铁
    private String cost;          //费用
    private String collectionTime;  //收集时间
    /**
     * Null or empty makes VisitedHistoryAdapter show its placeholder image instead of loading one.
     */
    private String imageUrl;        //图片地址
    private int rentMode;           //出租模式 r_mode

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRentModeFront() {
        return rentModeFront;
    }

    public void setRentModeFront(String rentModeFront) {
        this.rentModeFront = rentModeFront;
    }

    public String getRentModeAfter() {
        return rentModeAfter;
    }

    public void setRentModeAfter(String rentModeAfter) {
        this.rentModeAfter = rentModeAfter;
    }

    public String getMetro() {
        return metro;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRentMode() {
        return rentMode;
    }

    public void setRentMode(int rentMode) {
        this.rentMode = rentMode;
    }
}
