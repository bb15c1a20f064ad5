/*
 * Data holder for one contact row in OpenDoorAdapter: name, phone and landline as display strings,
 * plus an id that can be set but has no getter.
 */
package com.fenmedex.app.adapter;

public class OpenDoorItem {

    private int id;

    private String name;
    private String phone;
    private String landLine;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLandLine() {
        return landLine;
    }

    public void setLandLine(String landLine) {
        this.landLine = landLine;
    }

    public void setId(int id) {
        this.id = id;
    }
}
