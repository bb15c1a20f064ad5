package com.fenmedex.app.adapter;

public class FacilityItem {

    public int id;
    public String name;
    /**
     * Drives the chip's selected state and getSelectedItems. The adapter never changes it on
     * click.
     */
    public boolean selected = false;
}
