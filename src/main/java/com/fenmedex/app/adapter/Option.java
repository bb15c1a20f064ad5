/*
 * Plain mutable record pairing an integer id with a display name.
 */
package com.fenmedex.app.adapter;

public class Option {
    public int id;

    public String name;
}
