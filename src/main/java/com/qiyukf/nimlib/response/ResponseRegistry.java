/*
 * Maps each service and command pair to a Response class found from its ResponseType. decode
 * creates a Response for each header by reflection and lets it read the body. It keeps following
 * nested packets until none is left or a command is unknown.
 */
package com.qiyukf.nimlib.response;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseType;
import com.qiyukf.nimlib.link.connection.codec.InboundPacket;
import com.qiyukf.nimlib.link.packet.PacketHeader;
import com.qiyukf.nimlib.link.packet.pack.Unpack;
import com.qiyukf.nimlib.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 {@link ResponseType} 把收到的包解码为 Response.
 * 在这里注册 Response.
 */
public final class ResponseRegistry {

    /**
     * Each key packs the service into the high byte and the command into the low byte.
     */
    private static final Map<Integer, Class<? extends Response>> responseTypes = new HashMap<>();

    static {
        // Runs once, when the class is first loaded. A class without ResponseType makes
        // getAnnotation return null, and class initialization fails.
        register(SyncResponse.class);
        register(ListResponse.class);
        register(ByteListResponse.class);
        register(NotifyResponse.class);
        register(TimeResponse.class);
    }

    private static void register(Class<? extends Response> clazz) {
        ResponseType annotation = clazz.getAnnotation(ResponseType.class);
        for (String command : annotation.command()) {
            // A pair already registered is overwritten by the later class.
            responseTypes.put(key(annotation.service(), Integer.parseInt(command)), clazz);
        }
    }

    private static int key(int service, int command) {
        // Masking turns a signed byte such as -1 into 255, so header bytes and annotation ints
        // give the same key. Service 3 and command 10 give 3<<8|10 = 778.
        return (service & 0xff) << 8 | (command & 0xff);
    }

    /**
     * 解码一个包；内嵌的包（unpack 返回非 null）接着解码
     *
     * @return 依次解出的 Response；遇到未注册的命令即停止
     */
    public static List<Response> decode(InboundPacket packet) {
        List<Response> responses = new ArrayList<>();
        PacketHeader header = packet.header;
        Unpack body = packet.body;
        while (header != null) {
            Class<? extends Response> clazz = responseTypes.get(key(header.serviceId, header.commandId));
            if (clazz == null) {
                LogUtil.info("core", "no response for " + header);
                // Responses decoded before the unknown command are still returned.
                break;
            }
            Response response;
            try {
                // Needs an accessible no-argument constructor; any reflection failure becomes
                // IllegalStateException.
                response = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            response.packetHeader = header;
            // The returned Unpack replaces body, so a nested header is read from where the outer
            // response stopped.
            body = response.unpack(body);
            responses.add(response);

            // Clearing header ends the loop unless a nested packet follows.
            header = null;
            if (body != null) {
                header = new PacketHeader();
                header.unpack(body);
            }
        }
        return responses;
    }
}
