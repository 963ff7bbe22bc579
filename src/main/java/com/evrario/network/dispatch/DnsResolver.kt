/*
 * Resolves hostnames for OkHttp. When enabled, addresses built from a per-host white list of
 * dotted IPv4 strings come first, followed by the system resolver's results. When disabled, only
 * the system resolver is used. Both lists are concurrent maps from host to a mutable list, shared
 * through the single object. The black list is only appended to here, and white-list removal
 * matches entries by substring.
 */
package com.evrario.network.dispatch

import android.util.Log
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Dns

object DnsResolver {
    private var enabled = false
    private var whiteList = ConcurrentHashMap<String, ArrayList<String>>()
    private var blackList = ConcurrentHashMap<String, ArrayList<String>>()
    private val backupDnsIp = "180.76.76.76"

    fun resolveAll(hostname: String, ips: List<String>): ArrayList<InetAddress> {
        val addresses = ArrayList<InetAddress>()
        ips.forEach {
            addresses.add(toInetAddress(hostname, it))
        }
        return addresses
    }

    fun lookup(hostname: String): List<InetAddress> {
        if (enabled) {
            // A host with no white-list entry gets an empty list, so the result is just the system
            // lookup.
            val sloveIps: ArrayList<String> = whiteList[hostname] ?: ArrayList()
            // Each white-list string is turned into an address tied to the hostname without any
            // lookup; a malformed string throws out of lookup.
            var addresses: ArrayList<InetAddress> = resolveAll(hostname, sloveIps)
            addresses.addAll(Dns.SYSTEM.lookup(hostname))
            Log.d("DNS", "getIps:enable:$addresses")
            return addresses
        } else {
            Log.d("DNS", "getIps:disable(use default)")
            return Dns.SYSTEM.lookup(hostname)
        }
    }

    fun addToBlackList(hostname: String, ip: String) {
        var list: java.util.ArrayList<String>? = blackList[hostname]
        if (list == null) {
            list = ArrayList()
            blackList[hostname] = list
        }
        list.add(ip)
        Log.d("DNS", "put to blackList:$hostname:$ip")
    }

    fun removeFromWhiteList(hostname: String, ip: String) {
        val list = whiteList[hostname] ?: return
        // Only the first entry that contains ip as a substring is removed; other matches stay.
        val element = list.find { it.contains(ip) }
        val message = if (element != null) {
            list.remove(element)
            "remove from whiteList:"
        } else {
            "intent to remove but not detected in whiteList:"
        }
        Log.d("DNS", "$message$hostname:$ip")
    }

    fun toInetAddress(hostname: String, ip: String): InetAddress {
        val ipSplit: List<String> = ip.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        // toByte wraps values over 127, so 192 becomes -64, which is the same unsigned byte that
        // getByAddress expects.
        val ipToBytesByInet: ByteArray = byteArrayOf(ipSplit[0].toInt().toByte(), ipSplit[1].toInt().toByte(), ipSplit[2].toInt().toByte(), ipSplit[3].toInt().toByte())
        return InetAddress.getByAddress(hostname, ipToBytesByInet)
    }
}
