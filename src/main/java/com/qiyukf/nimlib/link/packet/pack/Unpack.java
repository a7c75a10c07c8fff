/*
 * Sequential little-endian reader. Every pop advances the position, so reads must follow the
 * writer's order.
 */
package com.qiyukf.nimlib.link.packet.pack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 解包：按 {@link Pack} 的格式依次读出
 */
public class Unpack {

    private final ByteBuffer buffer;

    public Unpack(ByteBuffer buffer) {
        // order changes the passed buffer itself and returns it, so the caller's buffer becomes
        // little-endian too.
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public byte popByte() {
        return buffer.get();
    }

    public int popInt() {
        return buffer.getInt();
    }

    public long popLong() {
        return buffer.getLong();
    }

    public int popSize() {
        return buffer.getInt();
    }

    public byte[] popBytes() {
        // A negative length prefix makes the array creation throw NegativeArraySizeException.
        byte[] value = new byte[popSize()];
        buffer.get(value);
        return value;
    }

    public int available() {
        return buffer.remaining();
    }

    /**
     * 未读的剩余数据
     */
    public ByteBuffer getBuffer() {
        // slice starts at the current position with its own position and big-endian order, hence
        // the order call. It shares content with this buffer.
        return buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
