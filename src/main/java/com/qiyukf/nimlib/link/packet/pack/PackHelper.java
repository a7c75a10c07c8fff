/*
 * Reads back a property table: a count, then a tag and a length-prefixed UTF-8 value for each
 * entry.
 */
package com.qiyukf.nimlib.link.packet.pack;

import com.qiyukf.nimlib.link.packet.property.Property;

import java.nio.charset.StandardCharsets;

public final class PackHelper {

    /**
     * 读出 {@link Pack#putProperty} 写入的属性表
     */
    public static Property unpackProperty(Unpack unpack) {
        Property property = new Property();
        // A count larger than the data present makes a later read throw BufferUnderflowException.
        int size = unpack.popSize();
        for (int i = 0; i < size; i++) {
            int tag = unpack.popInt();
            property.put(tag, new String(unpack.popBytes(), StandardCharsets.UTF_8));
        }
        return property;
    }
}
