/*
 * Builds a little-endian message in a heap buffer that grows on demand; every write goes through
 * ensure first, so writes never overflow. Byte arrays are prefixed by their length, and properties
 * are written as a count followed by tag and value pairs. getBuffer hands out the written bytes
 * without disturbing later writes.
 */
package com.qiyukf.nimlib.link.packet.pack;

import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.property.Property;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 打包：小端序，可增长的堆缓冲区，数据从数组下标 0 开始；
 * 字节串与属性表以长度（int）开头
 */
public class Pack {

    public ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * 已写入的数据（不移动 buffer 的位置）
     */
    public ByteBuffer getBuffer() {
        // duplicate shares the bytes but resets the byte order to big-endian, hence the order
        // call. flip then limits the view to what was written.
        ByteBuffer data = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        data.flip();
        return data;
    }

    public void putInt(int value) {
        ensure(4);
        buffer.putInt(value);
    }

    public void putBytes(byte[] value) {
        // A null array is written as length 0 with no bytes, so Unpack reads it back as an empty
        // array.
        int length = value == null ? 0 : value.length;
        putInt(length);
        if (length > 0) {
            ensure(length);
            buffer.put(value);
        }
    }

    public void putPrefix(int prefix) {
        putInt(prefix);
    }

    public void putHeader(PacketHeader header) {
        ensure(header.getHeaderSize());
        buffer.putInt(header.packetLength);
        buffer.put(header.serviceId);
        buffer.put(header.commandId);
        buffer.put(header.flag);
    }

    /**
     * 追加 src 的剩余数据
     */
    public void putBuffer(ByteBuffer src) {
        ensure(src.remaining());
        // Copying from a duplicate leaves src's own position unchanged.
        buffer.put(src.duplicate());
    }

    public Pack putProperty(Property property) {
        // Tags come from Property's TreeMap in ascending order, so equal property tables pack to
        // identical bytes.
        putInt(property.tags().size());
        for (Integer tag : property.tags()) {
            putInt(tag);
            putBytes(property.get(tag).getBytes(StandardCharsets.UTF_8));
        }
        return this;
    }

    private void ensure(int size) {
        if (buffer.remaining() < size) {
            // Capacity at least doubles, or grows to exactly what is needed if that is more. With
            // 64 capacity, 60 written and 100 more needed, it becomes max(128, 160) = 160.
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + size))
                    .order(ByteOrder.LITTLE_ENDIAN);
            // flip then put copies the written bytes to index 0 of the new buffer and leaves its
            // position right after them, so writing continues where it stopped.
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }
}
