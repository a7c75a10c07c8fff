/*
 * Checks that PacketDecoder splits a byte stream into packets and that ResponseRegistry turns each
 * packet into Response objects. Packets are built with Frames and fed into an EmbeddedChannel,
 * which runs the decoder without a socket.
 */
package com.qiyukf.nimlib.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.Frames;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.link.connection.codec.InboundPacket;
import com.qiyukf.nimlib.link.connection.codec.PacketDecoder;
import com.qiyukf.nimlib.link.packet.pack.Pack;
import com.qiyukf.nimlib.link.packet.property.Property;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

public class ResponseRegistryTest {

    private static Property property(int tag, String value) {
        Property property = new Property();
        property.put(tag, value);
        return property;
    }

    @Test
    public void incomingPacketsDecodeIntoTheirResponses() throws Exception {
        byte[] time = Frames.frame(5, 1, Frames.body(8).putLong(123456789L).array());
        // The notify body is long 99 followed by the complete time frame, so the notify packet is
        // expected to decode into two responses.
        byte[] notify = Frames.frame(4, 2, Frames.body(8 + time.length).putLong(99L).put(time).array());
        Pack list = new Pack().putProperty(property(1, "h"));
        // The list body is a header property, an item count of 1, then one item property.
        list.putInt(1);
        list.putProperty(property(2, "item"));
        byte[] listFrame = Frames.frame(2, 2, Arrays.copyOf(list.buffer.array(), list.buffer.position()));
        byte[] stream = new byte[notify.length + listFrame.length];
        System.arraycopy(notify, 0, stream, 0, notify.length);
        System.arraycopy(listFrame, 0, stream, notify.length, listFrame.length);

        // 分两次到达，断在第一个包中间
        EmbeddedChannel channel = new EmbeddedChannel(new PacketDecoder(null));
        // The notify packet exceeds 16 bytes, since its body alone is 8 bytes plus the whole time
        // frame, so the first 10 bytes must be held until the rest arrives.
        channel.writeInbound(Unpooled.wrappedBuffer(stream, 0, 10));
        channel.writeInbound(Unpooled.wrappedBuffer(stream, 10, stream.length - 10));

        List<Response> notified = ResponseRegistry.decode((InboundPacket) channel.readInbound());
        assertEquals(2, notified.size());
        NotifyResponse notifyResponse = (NotifyResponse) notified.get(0);
        assertEquals(99L, notifyResponse.id);
        assertEquals(0, notifyResponse.body.flag);
        // The time field is read through reflection with access forced.
        Field field = TimeResponse.class.getDeclaredField("time");
        field.setAccessible(true);
        assertEquals(123456789L, field.getLong(notified.get(1)));

        ListResponse listResponse = (ListResponse) ResponseRegistry.decode((InboundPacket) channel.readInbound()).get(0);
        assertEquals("h", listResponse.header.get(1));
        assertEquals("item", listResponse.items.get(0).property.get(2));
    }

    @Test
    public void aCommandWithoutAResponseDecodesToNothing() {
        EmbeddedChannel channel = new EmbeddedChannel(new PacketDecoder(null));
        // Service 9, command 9 with a 2-byte body still decodes as a packet, but the registry
        // yields an empty list rather than null.
        channel.writeInbound(Unpooled.wrappedBuffer(Frames.frame(9, 9, new byte[]{1, 2})));
        assertTrue(ResponseRegistry.decode((InboundPacket) channel.readInbound()).isEmpty());
    }
}
