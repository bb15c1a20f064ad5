/*
 * Named group with an integer id that holds a mutable list of Option entries.
 */
package com.fenmedex.app.adapter;

import java.util.ArrayList;

public class OptionGroup {

    public int id;

    public String name;

    public ArrayList<Option> options;
}
