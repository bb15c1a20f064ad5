package com.fenmedex.app.adapter;

public class HouseResourceItem {

    public int id;              //房屋id
    public String location;     //位置
    public String type;         //房屋类型
    public String name;         //房屋(小区)名称
    public String rentWay1;     //一级出租方式
    public String rentWay2;     //二级出租方式
    /**
     * -1 hides the metro label; any other value, including 0, is shown.
     */
    public int metroLine;       //地铁号
    /**
     * Defaults to an empty string, so the rent text is blank rather than null.
     */
    public String rent = "";    //租金
    public String imageUrl;     //图片URL
    /**
     * Shown only when above 0; the default -1 hides the label.
     */
    public int availableRooms = -1; //可租卧室数量
}
