/*
 * Reports the device's local IPv4 address by walking every network interface and each of its
 * addresses in the order the system lists them.
 */
package com.qiyukf.nimlib;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class SdkInfo {

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为 null
     */
    public static String getClientIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The first address that is neither loopback nor IPv6 wins, so with several
                    // active interfaces the earliest listed one is used.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 取不到地址时不带 IP
        }
        // Reached when no address qualifies or the interface lookup throws.
        return null;
    }
}
