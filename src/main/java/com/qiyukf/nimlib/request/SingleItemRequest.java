/*
 * Request for service 0x02, command 0x02 whose body is the single Property in item. It has the
 * same layout as ItemRequest and differs only in its ids.
 */
package com.qiyukf.nimlib.request;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.link.packet.pack.Pack;
import com.qiyukf.nimlib.link.packet.property.Property;

public final class SingleItemRequest extends Request {

    public Property item;

    @Override
    public final Pack packRequest() {
        Pack buffer = new Pack();
        buffer.putProperty(this.item);
        return buffer;
    }

    @Override
    public final byte getServiceId() {
        return 0x02;
    }

    @Override
    public final byte getCommandId() {
        return 0x02;
    }
}
