/*
 * Drives a ConnectionManager against a loopback ServerSocket that plays the server, checking the
 * bytes in both directions. The callback pushes every status and inbound packet into blocking
 * queues, which the test thread polls with a 5-second limit so a missing event fails instead of
 * hanging. connect() starts the manager's bootstrap by hand with a chosen codec, and readPacket()
 * parses the raw bytes on the server side.
 */
package com.qiyukf.nimlib.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.Frames;
import com.qiyukf.nimlib.link.connection.codec.InboundPacket;
import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.PackHelper;
import com.qiyukf.nimlib.link.packet.pack.PacketCodec;
import com.qiyukf.nimlib.link.packet.pack.Unpack;
import com.qiyukf.nimlib.link.packet.property.Property;
import com.qiyukf.nimlib.request.EmptyRequest;
import com.qiyukf.nimlib.request.ItemRequest;
import com.qiyukf.nimlib.request.SingleItemRequest;
import com.qiyukf.nimlib.response.ResponseRegistry;
import com.qiyukf.nimlib.response.SyncResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ConnectionManagerTest {

    private final BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
    private final BlockingQueue<InboundPacket> packets = new LinkedBlockingQueue<>();
    private ServerSocket server;
    private ConnectionManager manager;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, a backlog of 1 suffices for the single client, and the
        // 5-second timeout makes accept() throw rather than block if the manager never connects.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        manager = new ConnectionManager(new ConnectionManager.ConnectionCallback() {
            @Override
            public void onStatus(int status) {
                statuses.add(status);
            }

            @Override
            public void onPacket(InboundPacket packet) {
                packets.add(packet);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        manager.disconnect();
        // The bootstrap's event loop group is shut down with no quiet period and a 1-second limit,
        // so its threads do not outlive the test.
        manager.bootstrap.config().group().shutdownGracefully(0, 1, TimeUnit.SECONDS);
        server.close();
    }

    /**
     * Sets the codec and state 1 before the connect begins, then hands the future to the manager's
     * own listener; the outcome then shows up through onStatus.
     */
    private void connect(PacketCodec codec) {
        manager.codec = codec;
        manager.state.set(1);
        manager.connectFuture = manager.bootstrap.connect("127.0.0.1", server.getLocalPort());
        manager.connectFuture.addListener(manager.connectListener);
    }

    /** 读一个包（含包头） */
    private static Unpack readPacket(InputStream in) throws Exception {
        DataInputStream data = new DataInputStream(in);
        byte[] length = new byte[4];
        data.readFully(length);
        // The first 4 bytes are the little-endian total length, header included; a value of 10
        // means 6 more bytes follow, and the length bytes are copied back so Unpack sees the whole
        // packet.
        byte[] packet = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        System.arraycopy(length, 0, packet, 0, 4);
        data.readFully(packet, 4, packet.length - 4);
        return new Unpack(ByteBuffer.wrap(packet));
    }

    @Test
    public void requestsGoOutAsPacketsAndAnswersComeBack() throws Exception {
        // Before connect, send reports false.
        assertFalse(manager.send(new EmptyRequest()));
        connect(new PacketCodec(0, 0, null));
        Socket peer = server.accept();
        assertEquals(2, (int) statuses.poll(5, TimeUnit.SECONDS));

        assertTrue(manager.send(new EmptyRequest()));
        SingleItemRequest request = new SingleItemRequest();
        request.item = new Property();
        request.item.put(3, "客服");
        assertTrue(manager.send(request));

        PacketHeader header = new PacketHeader();
        Unpack packet = readPacket(peer.getInputStream());
        header.unpack(packet);
        // An EmptyRequest has no body, so its length equals the header size.
        assertEquals(header.getHeaderSize(), header.packetLength);
        assertEquals(1, header.serviceId);
        assertEquals(2, header.commandId);
        packet = readPacket(peer.getInputStream());
        header.unpack(packet);
        assertEquals(2, header.commandId);
        assertEquals("客服", PackHelper.unpackProperty(packet).get(3));

        // The 18-byte body is int 200, int 2, two single bytes and long 42 (4+4+1+1+8), framed as
        // service 1, command 1.
        byte[] sync = Frames.body(18).putInt(200).putInt(2).put((byte) 7).put((byte) 8).putLong(42L).array();
        peer.getOutputStream().write(Frames.frame(1, 1, sync));
        SyncResponse response = (SyncResponse) ResponseRegistry.decode(packets.poll(5, TimeUnit.SECONDS)).get(0);
        assertEquals(200, response.code);
        assertEquals(42L, response.timestamp);

        assertEquals(2, manager.disconnect());
    }

    @Test
    public void aCipherCodecSendsEachRequestSealedInADataRequest() throws Exception {
        byte[] key = {0x5a, 0x13, 0x7e};
        connect(new PacketCodec(3, 0x1234, key));
        Socket peer = server.accept();
        assertEquals(2, (int) statuses.poll(5, TimeUnit.SECONDS));

        ItemRequest request = new ItemRequest();
        request.item = new Property();
        request.item.put(1, "t");
        assertTrue(manager.send(request));

        PacketHeader header = new PacketHeader();
        Unpack packet = readPacket(peer.getInputStream());
        header.unpack(packet);
        assertEquals(1, header.serviceId);
        assertEquals(1, header.commandId);
        // The outer packet carries the codec's first argument, 3, then the sealed bytes.
        assertEquals(3, packet.popInt());
        byte[] sealed = packet.popBytes();
        for (int i = 0; i < sealed.length; i++) {
            // XOR with the repeating 3-byte key undoes the sealing; byte 4, for example, uses
            // key[1].
            sealed[i] ^= key[i % key.length];
        }
        Unpack inner = new Unpack(ByteBuffer.wrap(sealed));
        // Inside, the codec's second argument 0x1234 precedes the original request's header and
        // body.
        assertEquals(0x1234, inner.popInt());
        header.unpack(inner);
        assertEquals(5, header.serviceId);
        assertEquals(header.getHeaderSize() + inner.available(), header.packetLength);
        assertEquals("t", PackHelper.unpackProperty(inner).get(1));
    }

    @Test
    public void aRefusedConnectReportsDisconnected() throws Exception {
        // Closing the server first makes the connect fail, so status 0 arrives and the state drops
        // back from the 1 set by connect().
        server.close();
        connect(new PacketCodec(0, 0, null));
        assertEquals(0, (int) statuses.poll(5, TimeUnit.SECONDS));
        assertEquals(0, manager.state.get());
        assertFalse(manager.send(new EmptyRequest()));
    }
}
