/*
 * Name/value entry that sorts by name with the default-locale Collator, so ordering follows the
 * locale's rules rather than raw character codes. Label and index start unset.
 */
package com.obvovan.entity;

import java.text.Collator;

public class NamedEntry implements Comparable {
    private static Collator collator = Collator.getInstance();
    public int index;
    public String label;
    public String name;
    public String value;

    @Override
    public int compareTo(Object obj) {
        return collator.compare(this.name, ((NamedEntry) obj).name);
    }

    public NamedEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
