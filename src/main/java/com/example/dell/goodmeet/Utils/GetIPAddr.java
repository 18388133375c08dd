/*
 * Resolves a host name to its first IPv4 address as a dotted string, or returns null when none is
 * found.
 */
package com.example.dell.goodmeet.Utils;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class GetIPAddr {
    public static String getIp(String  s) {
        // Stays null if the lookup fails or if only non-IPv4 addresses come back.
        String val = null;
        try {
            // getAllByName is the static InetAddress method reached through Inet4Address, so it
            // can still return IPv6 entries; the instanceof check filters those out, and the
            // lookup may block on DNS.
            for (InetAddress address : Inet4Address.getAllByName(s)) {//解析主机名，取第一个IPv4地址
                if (address instanceof Inet4Address) {
                    val = address.getHostAddress();	//	获得String类型的ip地址
                    Log.d("ipAdd",val);
                    break;
                }
            }
        } catch (UnknownHostException e) {
            // A failed lookup is only printed, so callers get null rather than an exception.
            e.printStackTrace();

        }
        return val;
    }
}
