/*
 * Netty frame decoder. It waits until a whole packet is buffered, copies it out, reads its header,
 * and hands header plus remaining body on as an InboundPacket. The PacketCodec argument is not
 * kept.
 */
package com.qiyukf.nimlib.link.connection.codec;

import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.PacketCodec;
import com.qiyukf.nimlib.link.packet.pack.Unpack;

import java.nio.ByteBuffer;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

/**
 * 按包头中的包长分帧，每帧交出一个 {@link InboundPacket}。
 * 入站数据为明文，codec 只作用于发送。
 */
public final class PacketDecoder extends ByteToMessageDecoder {

    public PacketDecoder(PacketCodec codec) {
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        if (in.readableBytes() < 4) {
            return;
        }
        // getIntLE peeks without moving the reader index, so a partial frame stays intact for the
        // next call. The length includes the header: 7 header bytes plus 9 body bytes give 16.
        int length = in.getIntLE(in.readerIndex());
        if (in.readableBytes() < length) {
            return;
        }
        byte[] data = new byte[length];
        // Consumes exactly one frame; bytes of a following packet remain, and ByteToMessageDecoder
        // calls decode again for them.
        in.readBytes(data);

        Unpack body = new Unpack(ByteBuffer.wrap(data));
        PacketHeader header = new PacketHeader();
        // Re-reads the length and consumes all 7 header bytes, leaving body at the first payload
        // byte.
        header.unpack(body);
        out.add(new InboundPacket(header, body));
    }
}
