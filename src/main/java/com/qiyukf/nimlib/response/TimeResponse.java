/*
 * Decodes service 0x05, command 1, reading one long into time. It returns null since nothing
 * follows.
 */
package com.qiyukf.nimlib.response;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseType;
import com.qiyukf.nimlib.link.packet.pack.Unpack;

@ResponseType(service = 0x05, command = "1")
public class TimeResponse extends Response {

    private long time;

    @Override
    public final Unpack unpack(Unpack payload) {
        this.time = payload.popLong();
        return null;
    }
}
