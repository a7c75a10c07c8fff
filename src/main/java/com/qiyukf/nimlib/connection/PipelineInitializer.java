/*
 * Builds each new channel's pipeline. Inbound bytes pass the decoder before reaching
 * ConnectionHandler, and outbound writes pass the encoder. Both codec stages get the manager's
 * codec as it stands when the channel is initialised.
 */
package com.qiyukf.nimlib.connection;

import com.qiyukf.nimlib.link.connection.codec.PacketDecoder;
import com.qiyukf.nimlib.link.connection.codec.PacketEncoder;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;

/**
 * 为@{@link io.netty.channel.socket.SocketChannel}初始化
 */
final class PipelineInitializer extends ChannelInitializer {

    final ConnectionManager manager;

    PipelineInitializer(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    protected final void initChannel(Channel channel) {
        // The cast matches the NioSocketChannel type set on the bootstrap.
        ChannelPipeline pipeline = ((SocketChannel) channel).pipeline();

        // 译码器
        pipeline.addLast("decoder", new PacketDecoder(manager.codec));

        // 编码器
        pipeline.addLast("encoder", new PacketEncoder(manager.codec));

        // Added last, so inbound data reaches it only after decoding.
        pipeline.addLast("handler", new ConnectionHandler(manager));
    }
}
