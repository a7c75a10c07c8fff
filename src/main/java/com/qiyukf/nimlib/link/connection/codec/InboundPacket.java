/*
 * Pairs a decoded header with its body reader, positioned just past the header so the next read
 * returns the first body field.
 */
package com.qiyukf.nimlib.link.connection.codec;

import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.Unpack;

/**
 * 收到的一个包：包头与未读的包体
 */
public final class InboundPacket {

    public final PacketHeader header;
    public final Unpack body;

    public InboundPacket(PacketHeader header, Unpack body) {
        this.header = header;
        this.body = body;
    }
}
