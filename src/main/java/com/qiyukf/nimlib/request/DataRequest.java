/*
 * Carries bytes that send has already framed and encoded, together with the codec's cipher type.
 * Packing writes the int type and then the payload, under service 0x01, command 0x01.
 */
package com.qiyukf.nimlib.request;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.link.packet.pack.Pack;

/**
 * 透传数据
 */
public final class DataRequest extends Request {

    private int type;
    private byte[] payload;

    public DataRequest(int type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final Pack packRequest() {
        Pack buffer = new Pack();
        buffer.putInt(this.type);
        buffer.putBytes(this.payload);
        return buffer;
    }

    @Override
    public final byte getServiceId() {
        return 0x01;
    }

    @Override
    public final byte getCommandId() {
        return 0x01;
    }
}
