/*
 * Orders CityItems by the part of each label before the first '#', compared with String.compareTo,
 * so "a#x" sorts before "b#w"; a label without '#' is compared whole.
 */
package com.obvovan.doutian.widget;

import java.util.Comparator;

final class CityComparator implements Comparator<CityPicker.CityItem> {

    static final Comparator INSTANCE = new CityComparator();

    private CityComparator() {
    }
    @Override
    public final int compare(CityPicker.CityItem lhs, CityPicker.CityItem rhs) {
        String a = lhs.label.split("#")[0];
        String b = rhs.label.split("#")[0];
        return a.compareTo(b);
    }
}
