/*
 * Decodes service 0x02, command 7: a kind byte, then a size-prefixed run of properties, each
 * turned into a PropertyItem. It returns null, so no further payload is passed on.
 */
package com.qiyukf.nimlib.response;

import com.qiyukf.nimlib.biz.PropertyItem;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseType;
import com.qiyukf.nimlib.link.packet.pack.PackHelper;
import com.qiyukf.nimlib.link.packet.pack.Unpack;
import com.qiyukf.nimlib.link.packet.property.Property;

import java.util.ArrayList;

@ResponseType(service = 0x02, command = "7")
public class ByteListResponse extends Response {

    public byte kind;
    public ArrayList<PropertyItem> items;

    /**
     * 解码
     */
    @Override
    public final Unpack unpack(Unpack payload) {
        this.kind = payload.popByte();

        int size = payload.popSize();
        // Capacity is clamped to the bytes left, so a size of 1000 with 40 bytes remaining
        // reserves 40. A negative size reserves 0, and the loop then runs no times.
        this.items = new ArrayList<PropertyItem>(Math.max(0, Math.min(size, payload.available())));
        for (int i = 0; i < size; i++) {
            Property item = PackHelper.unpackProperty(payload);
            this.items.add(PropertyItem.fromProperty(item));
        }
        return null;
    }
}
