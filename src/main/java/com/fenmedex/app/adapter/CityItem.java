/*
 * One city row: its id, display name, and the sortKey that groups it.
 */
package com.fenmedex.app.adapter;

/**
 * 城市列表项
 */
public class CityItem {


    public int id;      //城市ID

    public String name;    //城市名称

    public String sortKey;
}
