/*
 * Base for outgoing requests. Subclasses supply the service id, command id and packed body, and
 * getHeader builds a header from the two ids.
 */
package com.qiyukf.nimlib.biz.request;

import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.Pack;

/**
 * 请求包：服务号 + 命令号 + 包体
 */
public abstract class Request {

    public abstract Pack packRequest();

    public abstract byte getServiceId();

    public abstract byte getCommandId();

    /**
     * packetLength and flag stay 0 here; PacketEncoder fills in the length once the body size is
     * known.
     */
    public PacketHeader getHeader() {
        PacketHeader header = new PacketHeader();
        header.serviceId = getServiceId();
        header.commandId = getCommandId();
        return header;
    }
}
