/*
 * Resolves one domain on its own thread. run picks either the system resolver or the options'
 * public servers, keeps the record or the IOException, and passes a found record to the callback
 * if one was set. queryServers loops over attempts and servers and calls query for each. query
 * builds a DNS question over UDP, reads the A answers and turns the lowest TTL into an absolute
 * expiry; skipName walks over the names in the answer. Set the callback before start, and read the
 * record or exception through the getters once run has ended.
 */
package com.zallarix.androiddns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

/**
 * Looks up the A records of one domain: with the system resolver when the options say to use the
 * local DNS server, else by a UDP query to each public DNS server of the options in turn, retried
 * as the options say. The record's ttl is an absolute time in seconds (the answer's TTL, or the
 * options' custom TTL when that is set).
 */
public class QueryThread extends Thread {
    private final String domain;
    private final ZallarixDNSOptions options;
    /**
     * Written by run; stays null when no server gave an A record.
     */
    private ZallarixDNSRecord record;
    /**
     * Null after a run in which no query threw, even when no record was found.
     */
    private IOException exception;
    private OnDNSFinishCallback callback;
    /**
     * Handed back to the callback unchanged; nothing else here reads it.
     */
    private boolean fromWifi;

    public QueryThread(String domain, ZallarixDNSOptions options) {
        this.domain = domain;
        this.options = options;
    }

    /**
     * Call it before start, since run reads the callback only once, at its end.
     */
    public void setOnDNSFinishCallback(OnDNSFinishCallback callback, boolean fromWifi) {
        this.callback = callback;
        this.fromWifi = fromWifi;
    }

    public ZallarixDNSRecord getZallarixDNSRecord() {
        return record;
    }

    public IOException getException() {
        return exception;
    }

    @Override
    public void run() {
        try {
            // An IOException from either path ends the lookup; other exceptions are not caught
            // here.
            record = options.isUseLocalDNSServer() ? querySystem() : queryServers();
        } catch (IOException e) {
            exception = e;
        }
        // On failure the callback is not called at all, so a caller waiting only on it hears
        // nothing.
        if (record != null && callback != null) {
            callback.onDNSFinish(fromWifi, domain, record);
        }
    }

    private ZallarixDNSRecord querySystem() throws IOException {
        ZallarixDNSRecord r = new ZallarixDNSRecord();
        for (InetAddress a : InetAddress.getAllByName(domain)) r.ips.add(a.getHostAddress());
        // The system resolver gives no TTL, so only the custom TTL counts; a custom TTL of 0 or
        // less makes the expiry the current second.
        r.ttl = System.currentTimeMillis() / 1000 + Math.max(options.getCustomTTL(), 0);
        return r;
    }

    private ZallarixDNSRecord queryServers() throws IOException {
        IOException last = null;
        // There is always at least one pass. For example, retry times 2 and three servers allow up
        // to six queries, stopping at the first record.
        for (int attempt = 0; attempt < Math.max(1, options.getDNSRetryTimes()); attempt++) {
            for (String server : options.getPublicDNSServers()) {
                try {
                    ZallarixDNSRecord r = query(server);
                    // A null result (wrong id or no A answer) moves on to the next server without
                    // being kept as an error.
                    if (r != null) return r;
                } catch (IOException e) {
                    last = e;
                }
            }
        }
        // Only the last error is thrown. If no query threw, null is returned and run keeps no
        // exception.
        if (last != null) throw last;
        return null;
    }

    private ZallarixDNSRecord query(String server) throws IOException {
        // nextInt(0xffff) gives 0 to 65534; the answer must carry the same id.
        int id = new Random().nextInt(0xffff);
        ByteArrayOutputStream q = new ByteArrayOutputStream();
        // The DNS header: the id in two bytes, flags asking for recursion, then a count of one
        // question and zero answer, authority and additional records.
        q.write(id >> 8); q.write(id); q.write(1); q.write(0);
        q.write(0); q.write(1); for (int i = 0; i < 6; i++) q.write(0);
        for (String label : domain.split("\\.")) {
            // Each label is written as its length byte followed by its ASCII bytes, so "a.bc"
            // becomes 1 'a' 2 'b' 'c'.
            byte[] b = label.getBytes("US-ASCII");
            q.write(b.length); q.write(b, 0, b.length);
        }
        // The zero byte ends the name; then come query type A and class IN, two bytes each.
        q.write(0); q.write(0); q.write(1); q.write(0); q.write(1);
        byte[] out = q.toByteArray();
        // 512 bytes is the plain UDP DNS size; a longer answer is cut at the buffer's end.
        byte[] in = new byte[512];
        DatagramPacket answer = new DatagramPacket(in, in.length);
        try (DatagramSocket socket = new DatagramSocket()) {
            // receive throws SocketTimeoutException, an IOException, after DNSTimeout;
            // queryServers catches it and tries the next server.
            socket.setSoTimeout(options.getDNSTimeout());
            socket.send(new DatagramPacket(out, out.length, InetAddress.getByName(server), 53));
            socket.receive(answer);
        }
        // An answer to another question (id mismatch) is dropped as null.
        if (((in[0] & 0xff) << 8 | (in[1] & 0xff)) != id) return null;
        int answers = (in[6] & 0xff) << 8 | (in[7] & 0xff);
        // The server repeats the question, so the answer records start where the sent bytes ended.
        int p = out.length;
        ZallarixDNSRecord r = new ZallarixDNSRecord();
        long minTtl = Long.MAX_VALUE;
        // Stops at the answer count or at the end of the received bytes, whichever comes first.
        for (int i = 0; i < answers && p < answer.getLength(); i++) {
            p = skipName(in, p);
            int type = (in[p] & 0xff) << 8 | (in[p + 1] & 0xff);
            // The first TTL byte is widened to long, so a TTL of 2^31 or more stays positive; for
            // example, bytes 0x80 0 0 0 give 2147483648.
            long ttl = ((in[p + 4] & 0xffL) << 24) | ((in[p + 5] & 0xff) << 16) | ((in[p + 6] & 0xff) << 8) | (in[p + 7] & 0xff);
            int len = (in[p + 8] & 0xff) << 8 | (in[p + 9] & 0xff);
            // Type, class, TTL and data length take 10 bytes before the data.
            p += 10;
            // Only 4-byte A data counts; other records, such as CNAME, are stepped over by their
            // length.
            if (type == 1 && len == 4) {
                r.ips.add((in[p] & 0xff) + "." + (in[p + 1] & 0xff) + "." + (in[p + 2] & 0xff) + "." + (in[p + 3] & 0xff));
                // The record lasts as long as its shortest A TTL; for example, 300 and 60 give 60.
                minTtl = Math.min(minTtl, ttl);
            }
            p += len;
        }
        if (r.ips.isEmpty()) return null;
        // A custom TTL above 0 wins over the answer's. minTtl is always set at this point, because
        // ips is not empty.
        long ttl = options.getCustomTTL() > 0 ? options.getCustomTTL() : minTtl;
        r.ttl = System.currentTimeMillis() / 1000 + ttl;
        return r;
    }

    private static int skipName(byte[] b, int p) {
        while (b[p] != 0) {
            // A byte with its top two bits set starts a two-byte pointer, which ends the name.
            if ((b[p] & 0xc0) == 0xc0) return p + 2;
            // A label of length n takes n+1 bytes; for example, "www" moves 4.
            p += (b[p] & 0xff) + 1;
        }
        return p + 1;
    }
}
