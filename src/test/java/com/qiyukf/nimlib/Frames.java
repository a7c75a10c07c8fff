/*
 * Builds packets the way a server would, for tests: a header followed by a little-endian body.
 */
package com.qiyukf.nimlib;

import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.Pack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** 测试中由“服务端”组的包：包头 + 包体（小端序） */
public final class Frames {

    public static ByteBuffer body(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static byte[] frame(int service, int command, byte[] body) {
        PacketHeader header = new PacketHeader();
        header.serviceId = (byte) service;
        header.commandId = (byte) command;
        // packetLength counts header plus body, so an 18-byte body gives the header size + 18.
        header.packetLength = header.getHeaderSize() + body.length;
        Pack pack = new Pack();
        pack.putHeader(header);
        pack.putBuffer(ByteBuffer.wrap(body));
        // Only bytes up to the write position are copied, dropping unused buffer space.
        return Arrays.copyOf(pack.buffer.array(), pack.buffer.position());
    }
}
