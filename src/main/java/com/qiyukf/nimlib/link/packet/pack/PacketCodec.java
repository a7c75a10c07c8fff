/*
 * Holds the send-side cipher settings and applies repeating-key XOR; encode returns a new array
 * and leaves the input untouched.
 */
package com.qiyukf.nimlib.link.packet.pack;

/**
 * 包加密：cipherType 为 0 时明文发送；否则整包（前缀 + 包头 + 包体）与密钥循环异或，
 * 再作为透传数据发出。prefix 写在包头之前，对端解密后据此核对。
 */
public final class PacketCodec {

    public int cipherType;
    public int prefix;
    private final byte[] key;

    public PacketCodec(int cipherType, int prefix, byte[] key) {
        this.cipherType = cipherType;
        this.prefix = prefix;
        this.key = key;
    }

    public boolean isPlain() {
        return cipherType == 0;
    }

    public byte[] encode(byte[] data, int offset, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            // Byte i uses key[i % key.length], so with a 4-byte key the fifth byte reuses key[0].
            // Encoding twice with the same key restores the input.
            out[i] = (byte) (data[offset + i] ^ key[i % key.length]);
        }
        return out;
    }
}
