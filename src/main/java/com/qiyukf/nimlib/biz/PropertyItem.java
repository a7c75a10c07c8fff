/*
 * Wraps one Property as a list item. The private constructor means instances come only from
 * fromProperty, which stores the given reference as is.
 */
package com.qiyukf.nimlib.biz;

import com.qiyukf.nimlib.link.packet.property.Property;

/**
 * 列表中的一项
 */
public class PropertyItem {

    public final Property property;

    private PropertyItem(Property property) {
        this.property = property;
    }

    public static PropertyItem fromProperty(Property property) {
        return new PropertyItem(property);
    }
}
