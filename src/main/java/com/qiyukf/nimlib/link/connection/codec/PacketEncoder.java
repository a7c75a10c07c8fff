/*
 * Turns a Request into bytes. It packs the body, builds the header, sets the total length, then
 * writes header and body into Netty's output buffer. The codec argument is not stored.
 */
package com.qiyukf.nimlib.link.connection.codec;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.Pack;
import com.qiyukf.nimlib.link.packet.pack.PacketCodec;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 请求编码：包头（包长 = 包头 + 包体）+ 包体。
 * 加密在 ConnectionManager.send 中完成，这里收到的是明文请求或透传请求。
 */
public final class PacketEncoder extends MessageToByteEncoder<Request> {

    public PacketEncoder(PacketCodec codec) {
        super(Request.class);
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Request request, ByteBuf out) {
        Pack body = request.packRequest();
        PacketHeader header = request.getHeader();
        // Pack writes from index 0, so position() is the body size. A 9-byte body gives 7 + 9 =
        // 16.
        header.packetLength = header.getHeaderSize() + body.buffer.position();

        Pack buffer = new Pack();
        buffer.putHeader(header);
        // getBuffer returns a flipped view, so exactly the written body bytes are appended.
        buffer.putBuffer(body.getBuffer());
        // Only bytes up to position are written, not the unused tail of the growable array.
        out.writeBytes(buffer.buffer.array(), 0, buffer.buffer.position());
    }
}
