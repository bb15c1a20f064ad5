/*
 * Bean pairing a village name with an integer id that VillageListAdapter reports as the row id.
 */
package com.fenmedex.app.adapter;

public class VillageItem {
    private String name;
    private int id;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
