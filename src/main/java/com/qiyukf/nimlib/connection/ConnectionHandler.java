/*
 * Netty handler sitting on the connection. Reads go to the manager's callback, reads and writes
 * are counted in the manager's fields, an inactive current channel makes the manager reconnect,
 * and errors are logged before the channel is closed. All state lives in the shared
 * ConnectionManager.
 */
package com.qiyukf.nimlib.connection;

import com.qiyukf.nimlib.link.connection.codec.InboundPacket;
import com.qiyukf.nimlib.log.LogUtil;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

/**
 * 链路事件：收到的包交给回调，统计收发，当前链路断开时重连
 */
final class ConnectionHandler extends ChannelDuplexHandler {

    final ConnectionManager manager;

    ConnectionHandler(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void channelRead(ChannelHandlerContext ctx, Object msg) {
        // The count rises even when no callback is set.
        manager.readCount++;
        if (manager.callback != null) {
            // A message that is not an InboundPacket makes this cast throw ClassCastException.
            manager.callback.onPacket((InboundPacket) msg);
        }
    }

    @Override
    public final void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // Counted before being passed on, so a write that later fails is still counted.
        manager.writeCount++;
        super.write(ctx, msg, promise);
    }

    @Override
    public final void channelInactive(ChannelHandlerContext ctx) {
        // disconnect() 先清空 channel 再关闭，主动断开不会走到这里
        if (ctx.channel() == manager.channel) {
            // Only the manager's current channel triggers a reconnect; an older channel that is no
            // longer current is ignored when it closes.
            manager.reconnect();
        }
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LogUtil.info("core", "connection error: " + cause);
        // Closing an active channel fires channelInactive, which reconnects if this was the
        // current channel.
        ctx.close();
    }
}
