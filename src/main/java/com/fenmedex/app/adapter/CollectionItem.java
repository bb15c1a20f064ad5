/*
 * Data holder for one collected house listing that CollectionAdapter shows as a row. Every display
 * value is a String that the adapter puts on screen as given, so any formatting of cost, floor or
 * collection time must be done before it is set.
 */
package com.fenmedex.app.adapter;

public class CollectionItem {

    /**
     * Read by CollectionAdapter.getItemId, so it also serves as the list row id.
     */
    private int id; // 房源id

    private String houseName;//房间名称

    private String village;//小区名称

    private String houseType;//户型

    private String floor;//楼层

    /**
     * The rent mode is shown as two separate strings, a front part and an after part, each bound
     * to its own text view.
     */
    private String rentModeFront;//租住方式前缀

    private String rentModeAfter;//租住方式后缀

    private String metro;//地铁站

    private String cost;//花费

    private String collectionTime;//收藏时间

    /**
     * An empty or null URL makes the adapter show its placeholder instead of loading an image.
     */
    private String imageUrl;//图片url
    private int rentMode;//出租模式 r_mode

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
