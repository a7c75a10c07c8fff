/*
 * Handles the end of a connect attempt. It clears the manager's pending connect future under the
 * manager's lock. If the manager is still in state 1, a success stores the channel, moves the
 * state to 2 and reports 2 to the callback, while a failure calls reconnect.
 */
package com.qiyukf.nimlib.connection;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

/**
 * 网络连接回调监听器
 */
final class ConnectListener implements ChannelFutureListener {

    final ConnectionManager manager;

    ConnectListener(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void operationComplete(final ChannelFuture future) {
        final ConnectionManager manager = this.manager;

        int status;
        synchronized (manager) {
            manager.connectFuture = null;
        }
        if (future.isSuccess()) {
            status = 2;
        } else {
            status = 0;
        }
        if (status == 0 && future.channel().remoteAddress() != null) {
            future.channel().remoteAddress().toString();
        }

        // 连接成功后更新连接状态
        if (manager.state.get() == 1) {
            // A success is kept only while the manager is still in state 1.
            if (status == 2) {
                manager.state.set(2);
                synchronized (manager) {
                    manager.channel = future.channel();
                }
                if (manager.callback != null) {
                    manager.callback.onStatus(2);
                }
            } else {
                manager.reconnect();
            }
        } else {
            // The state left 1 during the attempt (disconnect sets it to 0), so a channel that
            // connected late is closed.
            if (status == 2) {
                future.channel().close();
            }
        }
    }
}
