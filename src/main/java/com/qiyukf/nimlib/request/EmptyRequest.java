/*
 * Request for service 0x01, command 0x02 with no fields; each packRequest call returns a new empty
 * Pack.
 */
package com.qiyukf.nimlib.request;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.link.packet.pack.Pack;

public final class EmptyRequest extends Request {

    @Override
    public final Pack packRequest() {
        return new Pack();
    }

    @Override
    public final byte getServiceId() {
        return 0x01;
    }

    @Override
    public final byte getCommandId() {
        return 0x02;
    }
}
