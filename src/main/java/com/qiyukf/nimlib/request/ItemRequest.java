/*
 * Request for service 0x05, command 0x01 whose body is just the Property in item. The caller sets
 * item before it is packed.
 */
package com.qiyukf.nimlib.request;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.link.packet.pack.Pack;
import com.qiyukf.nimlib.link.packet.property.Property;

public final class ItemRequest extends Request {

    public Property item;

    @Override
    public final Pack packRequest() {
        return new Pack().putProperty(this.item);
    }

    @Override
    public final byte getServiceId() {
        return 0x05;
    }

    @Override
    public final byte getCommandId() {
        return 0x01;
    }
}
