/*
 * Orders CityItem objects by sortKey: a "#" key sorts before other keys, an "@" key sorts after
 * them, and the rest compare as strings.
 */
package com.fenmedex.app.api;

import com.fenmedex.app.adapter.CityItem;

import java.util.Comparator;

public class IndexComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        CityItem city1 = (CityItem) o1;
        CityItem city2 = (CityItem) o2;

        return compareIndex(city1, city2);
    }

    public int compareIndex(CityItem index1, CityItem index2) {
        int result;

        // Example: "@" vs "A" takes the else branch and gives 1; "A" vs "@" gives -1; "#" vs "A"
        // gives -1.
        if (!index1.sortKey.equals("@") && !index2.sortKey.equals("#")) {
            if (!index1.sortKey.equals("#") && !index2.sortKey.equals("@")) {
                result = index1.sortKey.compareTo(index2.sortKey);
            } else {
                result = -1;
            }
        } else {
            result = 1;
        }
        return result;
    }
}
