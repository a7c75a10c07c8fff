/*
 * Decodes pushes for service 0x04, commands 1 and 2. It reads an id and an embedded PacketHeader,
 * then sets that header's flag from the outer command: 0 for command 2, 1 otherwise.
 */
package com.qiyukf.nimlib.response;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseType;
import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.Pack;
import com.qiyukf.nimlib.link.packet.pack.Unpack;
import com.qiyukf.nimlib.log.LogUtil;

/**
 * 推送信息返回协议
 */
@ResponseType(service = 0x04, command = {"1", "2"})
public class NotifyResponse extends Response {

    public long id;

    public PacketHeader body;

    @Override
    public final Unpack unpack(Unpack payload) {
        this.id = payload.popLong();

        this.body = new PacketHeader();
        this.body.unpack(payload);

        if (packetHeader.commandId == 0x02) {
            this.body.flag = 0x00;
        } else {
            this.body.flag = 0x01;
        }

        LogUtil.info("core", "packet in notify: " + body);

        // 重新组包：头部 + 剩余数据
        Pack buffer = new Pack();
        buffer.putHeader(this.body);

        buffer.putBuffer(payload.getBuffer());
        payload = new Unpack(buffer.getBuffer());
        return payload;
    }
}
