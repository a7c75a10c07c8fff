/*
 * Fixed-size header. unpack reads a little-endian int length, then the service, command and flag
 * bytes, in the same order Pack.putHeader writes them.
 */
package com.qiyukf.nimlib.link.packet;

import com.qiyukf.nimlib.link.packet.pack.Unpack;

/**
 * 包头：包长（含包头）、服务号、命令号、标志位
 */
public class PacketHeader {

    /**
     * A 4-byte length plus three single bytes, 7 in all.
     */
    private static final int HEADER_SIZE = 4 + 1 + 1 + 1;

    public int packetLength;
    public byte serviceId;
    public byte commandId;
    public byte flag;

    public int getHeaderSize() {
        return HEADER_SIZE;
    }

    public void unpack(Unpack unpack) {
        this.packetLength = unpack.popInt();
        this.serviceId = unpack.popByte();
        this.commandId = unpack.popByte();
        this.flag = unpack.popByte();
    }

    @Override
    public String toString() {
        return "PacketHeader{length=" + packetLength + ", service=" + serviceId
                + ", command=" + commandId + ", flag=" + flag + "}";
    }
}
