/*
 * Owns one Netty bootstrap and the live channel, and tracks the link state in an atomic integer.
 * ConnectListener moves that state from 1 to 2, and disconnect resets it to 0. Send hands a
 * request to the pipeline directly when the codec is plain. Otherwise it frames and encodes the
 * request and wraps the bytes in a DataRequest. The channel and connect future are swapped under
 * this instance's lock, which ConnectListener also takes. Status changes reach the
 * ConnectionCallback.
 */
package com.qiyukf.nimlib.connection;

import android.os.Handler;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.link.connection.codec.InboundPacket;
import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.Pack;
import com.qiyukf.nimlib.link.packet.pack.PacketCodec;
import com.qiyukf.nimlib.request.DataRequest;
import com.qiyukf.nimlib.log.LogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 建立网络链接
 */
public final class ConnectionManager {

    public interface ConnectionCallback {

        void onStatus(int status);

        void onPacket(InboundPacket packet);
    }

    public Bootstrap bootstrap;
    /**
     * Link state: 2 and 3 count as connected, and disconnect's getAndSet(0) returns the prior
     * value.
     */
    public AtomicInteger state = new AtomicInteger(0);
    public ChannelFuture connectFuture;
    public PacketCodec codec;
    public ChannelFutureListener connectListener = new ConnectListener(this);
    long readCount;
    long idleCount;
    long writeCount;
    Handler handler;
    Channel channel;
    Runnable timeoutTask = new TimeoutTask(this);
    /**
     * Last request that send took down the encoding path, kept as the object before framing.
     */
    Request pendingPacket;
    ConnectionCallback callback;

    /**
     * 网络连接服务管理类
     *
     * @param callback 网络回调监听
     */
    public ConnectionManager(ConnectionCallback callback) {
        this.callback = callback;
        this.initBootstrap();
    }

    /**
     * 发送原始包，内部不编码
     *
     * @param msg
     */
    public final void sendRaw(Object msg) {
        // Writes are dropped without error when no channel is stored, as after disconnect.
        if (this.channel != null) {
            this.channel.writeAndFlush(msg);
        }
    }

    /**
     * 链路是否建立
     *
     * @return
     */
    public final boolean isConnected() {
        return this.state.get() == 2 || this.state.get() == 3;
    }

    /**
     * 发送包
     *
     * @param packet
     * @return
     */
    public final boolean send(Request packet) {
        if (this.isConnected()) {
            if (this.codec.isPlain()) {
                this.sendRaw(packet);
            } else {
                this.pendingPacket = packet;

                byte[] bytes = null;
                int type = this.codec.cipherType;
                if (packet != null) {
                    Pack buffer = new Pack();
                    buffer.putPrefix(this.codec.prefix);

                    Pack body = packet.packRequest();
                    PacketHeader header = packet.getHeader();
                    // The length counts the header plus the body bytes written, but not the
                    // prefix. For example, a 16-byte header and a 24-byte body give 40.
                    header.packetLength = header.getHeaderSize() + body.buffer.position();

                    buffer.putHeader(header);
                    buffer.putBuffer(body.getBuffer());

                    bytes = this.codec.encode(buffer.getBuffer().array(), 0, buffer.buffer.position());
                }
                // 透传数据
                DataRequest request = new DataRequest(type, bytes);
                // Even with a null packet a DataRequest is sent, carrying the cipher type and null
                // bytes.
                this.sendRaw(request);
            }

            return true;
        }
        return false;
    }

    /**
     * 断开链接
     */
    public final int disconnect() {
        Channel channel = this.channel;
        ChannelFuture future = this.connectFuture;
        synchronized (this) {
            this.channel = null;
            this.connectFuture = null;
        }
        if (future != null) {
            // The listener is removed before cancelling so the cancelled future cannot run
            // ConnectListener and start a nested reconnect.
            future.removeListener(this.connectListener);
            future.cancel(true);
        }

        if (channel != null) {
            channel.close();
        }

        // 设置状态
        int original = this.state.getAndSet(0);
        // IdleMonitor is told of the drop only when the prior state was neither 0 nor 3.
        if (original != 3 && original != 0) {
            IdleMonitor.getInstance().onDisconnected();
        }

        // Removes every pending callback and message; the counters are reset only inside this
        // branch.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);

            this.writeCount = 0;
            this.readCount = 0;

            this.idleCount = 0;
        }

        LogUtil.debug("core", "do disconnect from " + original);
        return original;
    }

    /**
     * 重连
     */
    public final void reconnect() {
        int status = disconnect();

        // The callback gets status 0 only when disconnect actually left a non-zero state.
        if (callback != null && status != 0) {
            callback.onStatus(0);
        }
    }

    /**
     * 初始化Bootstrap
     */
    final void initBootstrap() {
        bootstrap = new Bootstrap();
        // Each manager gets its own one-thread event loop, a 30 s connect timeout and a 64 KiB
        // receive buffer. PipelineInitializer reads codec as each channel is set up.
        bootstrap.group(new NioEventLoopGroup(1)) // 指定Reactor线程组
                .channel(NioSocketChannel.class) // 指定NIO方式
                .option(ChannelOption.TCP_NODELAY, Boolean.TRUE) // Nagle，关闭
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 30000) // connect超时时长
                .option(ChannelOption.SO_RCVBUF, 65536)
                .handler(new PipelineInitializer(this));
    }
}
