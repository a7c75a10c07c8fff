/*
 * Map from tag to string, kept in a TreeMap so tags iterate in ascending order; putting an
 * existing tag replaces its value.
 */
package com.qiyukf.nimlib.link.packet.property;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 属性表：标签（int）到字符串值，按标签顺序打包
 */
public final class Property {

    private final Map<Integer, String> values = new TreeMap<>();

    public void put(int tag, String value) {
        values.put(tag, value);
    }

    public String get(int tag) {
        return values.get(tag);
    }

    public Set<Integer> tags() {
        // keySet is a live view, so later puts appear in it.
        return values.keySet();
    }
}
