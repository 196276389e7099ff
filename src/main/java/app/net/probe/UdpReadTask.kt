/*
 * Receives UDP probe replies for a session and matches each 4-byte id to the time it was sent. It
 * records the round-trip time under the replying target and reports progress as a percentage. The
 * loop ends when the reply count reaches targets times probesPerTarget or the session stops
 * running. It then reports null to dispatchResult, or the exception on failure. session.socket
 * must be set before run, and sentTimes and replies must already hold entries for the probes sent.
 */
package app.net.probe

import android.os.SystemClock
import android.util.Log
import net.alletec.NetProbe
import java.net.DatagramPacket
import java.net.Inet6Address
import java.net.InetAddress

internal class UdpReadTask(private val session: UdpProbeSession): Runnable {
    override fun run() {
        // Only the id is read; longer datagrams are truncated to these 4 bytes.
        val buffer = ByteArray(4)
        val packet = DatagramPacket(buffer, buffer.size)
        // Ids already counted, so a duplicated reply never adds a second time.
        val answered = HashSet<Int>()
        try {
            // receive blocks, so clearing running takes effect only after the next packet arrives
            // or the socket throws.
            while (UdpProbeSession.totalReplyCount(session) != session.replies.size * session.probesPerTarget
                && session.running
            ) {
                session.socket!!.receive(packet)
                val data = packet.data
                try {
                    // Big-endian decode; the masks stop negative bytes from sign-extending. For
                    // example, bytes 00 00 01 02 give 258.
                    val id = (data[0].toInt() shl 24 and -0x1000000
                            or (data[1].toInt() shl 16 and 0xFF0000)
                            or (data[2].toInt() shl 8 and 0xFF00)
                            or (data[3].toInt() and 0xFF))
                    val sendTime: Long? = session.sentTimes[id]
                    if (sendTime != null) {
                        var host = packet.address
                        // Turns an IPv4-compatible IPv6 address back into IPv4 so it matches an
                        // IPv4 target. For example, "0:0:0:0:0:0:a00:1" takes its last two groups,
                        // padded to "0a000001", and parses the pairs as 10.0.0.1.
                        if (host is Inet6Address &&
                            host.isIPv4CompatibleAddress
                        ) {
                            var addrInHex = host.hostAddress.split(":")
                            addrInHex = addrInHex.subList(
                                addrInHex.size - 2,
                                addrInHex.size
                            )
                            val addr =
                                addrInHex[0].padStart(4, '0') + addrInHex[1].padStart(4, '0') // join into string
                            val ipAddr = StringBuilder()
                            var i = 0
                            while (i < addr.length) {
                                ipAddr.append(
                                    addr.substring(
                                        i,
                                        i + 2
                                    ).toInt(16)
                                )
                                    .append('.')
                                i += 2
                            }
                            // Removes the trailing dot left by the loop.
                            ipAddr.deleteCharAt(ipAddr.length - 1)
                            host = InetAddress.getByName(ipAddr.toString())
                        }
                        val target = TargetAddress(host, packet.port)
                        val times = session.replies[target]
                        // Replies from a host and port that are not a known target are ignored.
                        if (times != null && answered.add(id)) {
                            // Milliseconds on the monotonic elapsedRealtime clock, which matches
                            // how sentTimes is compared here.
                            val rtt = SystemClock.elapsedRealtime() - sendTime
                            times.add(rtt)
                            NetProbe.log(
                                Log.DEBUG,
                                "udp",
                                host,
                                packet.port,
                                sendTime,
                                rtt
                            )
                            // Integer percentage: 3 targets with 2 probes each and 4 replies gives
                            // 400 / 6 = 66.
                            session.onProgress(
                                UdpProbeSession.totalReplyCount(session) * 100 /
                                        (session
                                            .replies
                                            .size * session.probesPerTarget)
                            )
                        }
                    }
                } catch (exc: NumberFormatException) {
                    // A hex group that fails to parse skips only this packet; reading continues.
                    NetProbe.log(
                        Log.ERROR,
                        "udp",
                        "innerStartRead",
                        exc
                    )
                }
            }
            NetProbe.log(Log.INFO, "udp", "happy ending")
            session.dispatchResult(null)
        } catch (exc: Exception) {
            NetProbe.log(Log.ERROR, "udp", "read error", exc)
            // A socket error, including one from the socket being closed, ends the read and is
            // passed on as the result.
            session.dispatchResult(exc)
        }
        NetProbe.log(Log.INFO, "udp", "finish read thread")
    }
}
