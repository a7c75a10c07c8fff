package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.Unpack;

/**
 * 响应包，用 {@link ResponseType} 注明服务号与命令号
 */
public abstract class Response {

    public PacketHeader packetHeader;

    /**
     * 解码包体
     *
     * @return null 表示处理完毕；否则为内嵌的包（包头 + 包体），需再次解码
     */
    public abstract Unpack unpack(Unpack payload);
}
