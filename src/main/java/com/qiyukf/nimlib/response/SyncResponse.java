/*
 * Decodes service 0x01, command 1: an int code, a byte array and a long timestamp, read in that
 * order. It returns null.
 */
package com.qiyukf.nimlib.response;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseType;
import com.qiyukf.nimlib.link.packet.pack.Unpack;

@ResponseType(service = 0x01, command = "1")
public final class SyncResponse extends Response {

    public int code;
    public byte[] data;
    public long timestamp;

    @Override
    public final Unpack unpack(Unpack payload) {
        this.code = payload.popInt();
        this.data = payload.popBytes();
        this.timestamp = payload.popLong();
        return null;
    }
}
