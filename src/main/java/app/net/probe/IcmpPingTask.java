/*
 * Measures round-trip time to the host of a URL by sending five ICMP echo requests over a datagram
 * ICMP socket and timing each reply. run() resolves the host and builds one IcmpEchoPacket that
 * serves all attempts. It then opens the socket, optionally binds it and marks it low-delay
 * through setTypeOfService. Each attempt sends, polls for up to 3000 ms and receives. Each reply
 * goes to the listener's onSample, setup, send and poll failures end the run through onFailure
 * with 3000 ms, and a completed run calls finish with the average. Cancellation is checked before
 * each stage and between attempts.
 */
package app.net.probe;

import android.os.Build;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import net.alletec.Detector;
import net.alletec.NetProbe;

@RequiresApi(21)
public final class IcmpPingTask extends Detector {
    public static final String logTag = Detector.class.getSimpleName();

    /**
     * This value is matched exactly against the poll result. It falls back to 1, the Linux value
     * of POLLIN, when the platform constant reads as zero, so the poll still asks for readable
     * data.
     */
    public static final short pollEvents = (short) (OsConstants.POLLIN == 0 ? 1 : OsConstants.POLLIN);


    public IcmpPingTask(String url, @NonNull Detector.Listener listener) {
        super(url, listener);
    }


    @WorkerThread
    @Override
    public final void run() {
        if (isCancelled())return;

        InetAddress inetAddress;
        final int port;
        Exception ex;

        // A parse or resolve failure is reported with the fixed 3000 ms value and ends the run
        // before any socket exists. getPort yields -1 when the URL names no port, and that value
        // is passed unchanged to sendto.
        try {
            URL u = new URL(url);
            String host = u.getHost();
            inetAddress = InetAddress.getByName(host);
            port = u.getPort();
        }
        catch(MalformedURLException e){
            ex = e;
            if(listener != null)listener.onFailure(url, 3000L, ex);
            return;
        }
        catch (UnknownHostException e){
            ex = e;
            if(listener != null)listener.onFailure(url, 3000L, ex);
            return;
        }


        // The resolved address family picks the echo type here and the socket family and protocol
        // below, so the two always agree.
        final boolean isV6 = inetAddress instanceof Inet6Address;
        // Echo request: type 128 for ICMPv6, type 8 for ICMPv4
        final byte TYPE_ICMP_ECHO = isV6 ? (byte)0x80 : (byte)8;
        // One packet object serves all five attempts, and buildPacket draws a fresh sequence
        // number from a shared counter on each call.
        IcmpPingTask.IcmpEchoPacket icmpEchoPacket = new IcmpPingTask.IcmpEchoPacket(TYPE_ICMP_ECHO, "abcdefghijklmnopqrstuvwabcdefghi".getBytes());

        if(isCancelled())return;
        FileDescriptor fd = null;

        long totalTime = 0;
        try{
            // The finally block closes this socket on every exit after creation, including the
            // early returns on cancellation.
            fd = Os.socket(
                    isV6 ? OsConstants.AF_INET6 : OsConstants.AF_INET,
                    OsConstants.SOCK_DGRAM, isV6 ? OsConstants.IPPROTO_ICMPV6 : OsConstants.IPPROTO_ICMP);

            if(!fd.valid()){
                ex = new IOException("Invalid FD " + fd.toString());
                if(listener != null)listener.onFailure(url, 3000L, ex);
                return;
            }

            // Binding to the session's network needs API 23. Without it, the socket uses the
            // process default network.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && network !=  null){
                network.bindSocket(fd);
            }

            // On API 26 and later this can throw ErrnoException, which the catch below reports as
            // a failure.
            setTypeOfService(fd);

            if(isCancelled())return;

            // The poll descriptor is built once and reused for every attempt.
            final StructPollfd structPollfd = new StructPollfd();
            structPollfd.fd = fd;
            structPollfd.events = pollEvents;
            final StructPollfd[] structPollfds = { structPollfd };

            for (int i = 0; i < 5; ++i){
                if(isCancelled())return;

                // Each attempt builds a fresh packet with the next sequence number and a receive
                // buffer of the same length. With the 32-byte payload that is 8 + 32 = 40 bytes.
                final ByteBuffer outputBuffer = icmpEchoPacket.buildPacket();
                final int entirePackLength = outputBuffer.limit();
                final byte[] inputBuffer = new byte[entirePackLength];

                // The timer starts just before sendto, so the measured time covers sending,
                // waiting and receiving.
                final long start = SystemClock.elapsedRealtime();
                if(Os.sendto(fd, outputBuffer, 0, inetAddress, port) < 0){
                    ex = new IOException("sendTo() failed");
                    if(listener != null)listener.onFailure(url, 3000L, ex);
                    return;
                }

                // Waits up to 3000 ms for readable data. On a timeout, poll returns 0 with revents
                // unset, and the attempt gives no sample.
                if(Os.poll(structPollfds, 3000) < 0){
                    ex = new IOException("poll() failed");
                    if(listener != null)listener.onFailure(url, 3000L, ex);
                    return;
                }

                // Only an exact POLLIN result counts as a reply. Error or hang-up bits leave the
                // attempt without a sample.
                if(structPollfd.revents == pollEvents){
                    structPollfd.revents = 0;
                    // The reply's content and sender are not compared with the request, so any
                    // packet arriving on the socket ends the wait for this attempt.
                    final int recvResult = Os.recvfrom(fd, inputBuffer, 0, entirePackLength, 64, null);
                    // A negative result is only logged, and the attempt still produces a sample.
                    if(recvResult < 0){
                        Log.d(logTag, "recvFrom() return failure: " + recvResult);
                    }
                    final long now = SystemClock.elapsedRealtime();
                    final long time = now - start;
                    totalTime += time;

                    if(listener != null){
                        // The attempt index, 0 to 4, is passed along with the elapsed time.
                        listener.onSample(url, time, i);
                    }
                }

                // Between attempts the loop pauses 150 ms and checks cancellation again afterward,
                // so a cancel during the pause stops the run before the next send. An interrupt
                // only cuts the pause short.
                boolean abort = false;
                if (isCancelled()) {
                    abort = true;
                }
                else{
                    try {
                        Thread.sleep(150L);
                    }
                    catch (InterruptedException e) {
                        // Ignore
                    }
                    abort = isCancelled();
                }

                if(abort){
                    return;
                }
            }
        }
        catch(ErrnoException | IOException e){
            ex = e;
            if(listener != null)listener.onFailure(url, 3000L, ex);
            return;
        }
        catch(Exception e){
            if(listener != null)listener.onFailure(url, 3000L, e);
            return;
        }
        finally{
            if(fd != null){
                try {
                    Os.close(fd);
                } catch (ErrnoException ignored) {
                }
            }
        }

        // This line is reached only after all five attempts. The sum is divided by five however
        // many replies arrived, so an attempt without a reply adds nothing. For example, replies
        // of 20, 30 and 40 ms with two misses give 90 / 5 = 18.
        finish(totalTime / 5);
    }

    /**
     * From API 26 the public call is used and its errors propagate to the caller. Earlier versions
     * look up the same method by reflection and only log failures, so the ping still goes ahead.
     */
    public final void setTypeOfService(FileDescriptor fd) throws ErrnoException {
        // IPTOS_LOWDELAY
        final int tos = 0x10;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Os.setsockoptInt(fd, OsConstants.IPPROTO_IP, OsConstants.IP_TOS, tos);
        }
        else {
            try {
                Method setsockoptInt = Os.class.getMethod("setsockoptInt",
                        FileDescriptor.class, int.class, int.class, int.class);
                setsockoptInt.invoke(null, fd, OsConstants.IPPROTO_IP, OsConstants.IP_TOS, tos);
            }
            catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Log.e(logTag, "Could not setsockOptInt()", e);
            }
            catch (Exception e) {
                Log.e(logTag, "Could not setsockOptInt()", e);
            }
        }
    }

   /**
    * Builds echo request bytes: type, code 0, a two-byte checksum, the sequence value at offset 4,
    * zero at offset 6, then the payload.
    */
   public static final class IcmpEchoPacket {
        public final byte type;
        /**
         * The counter is shared by all instances and threads. The cast to short in buildPacket
         * makes the numbers wrap, so after 65536 calls they repeat from 0.
         */
        public static AtomicInteger sequenceCounter = new AtomicInteger(0);
        /**
         * This value is used as is only when autoSequence is false; otherwise each build
         * overwrites it.
         */
        public short sequence = 3515;
        public boolean autoSequence = true;


        public final byte[] payload;

        public IcmpEchoPacket(byte type, byte[] payload){
            this.type = type;

            if(payload == null) {
                this.payload = new byte[0];
            }
            else {
                // A null payload becomes empty. 65507 is the largest UDP payload over IPv4: 65535
                // minus 8 UDP and 20 IP header bytes.
                if (payload.length > 65507){
                    throw new IllegalArgumentException("Payload limited to 65507");
                }else
                    this.payload = payload;
            }
        }

        public final ByteBuffer buildPacket() {
            if (autoSequence)
                sequence = (short)sequenceCounter.getAndIncrement();
            final int entirePacketLength = 8 + payload.length;
            final byte[] entirePacket = new byte[entirePacketLength];
            final ByteBuffer bb = ByteBuffer.wrap(entirePacket);
            bb.put(this.type);
            bb.put((byte)0);

            // The checksum field is skipped and stays zero while the sum is taken, then it is
            // filled in last.
            final int checksumPosition = bb.position();
            bb.position(checksumPosition + 2);
            bb.putShort(this.sequence);
            bb.putShort((short)0);
            bb.put(this.payload);

            // This is a ones' complement sum of big-endian 16-bit words, taken in two passes:
            // even-index bytes are added as high bytes and odd-index bytes as low bytes. With an
            // odd length, the last byte counts as a high byte padded with zero. Each add folds the
            // carry back in, so 0x12345 becomes 0x2346.
            int checksum = 0;
            int i;
            for(i = 0; i < entirePacketLength; i += 2) {
                checksum += (entirePacket[i] & 255) << 8;
                checksum = (checksum >> 16) + (checksum & '\uffff');
            }

            for(i = 1; i < entirePacketLength; i += 2) {
                checksum += entirePacket[i] & 255;
                checksum = (checksum >> 16) + (checksum & '\uffff');
            }

            // A final fold catches any remaining carry, then the inverted sum is written into the
            // checksum field at offset 2.
            checksum = (checksum >> 16) + (checksum & '\uffff');
            bb.putShort(checksumPosition, (short)(checksum ^ '\uffff'));
            // flip sets the limit to the packet length and the position to 0, ready for sendto.
            bb.flip();
            return bb;
        }
    }


}
