/*
 * Provides static helpers for the player: converting a TVG timestamp string to a Date, checking
 * for an active network connection, and finding a channel by its uniq_id in a channel list. It
 * also makes lowercase MD5 hex digests and gzip round-trips between Strings and bytes. None of
 * them keep state between calls.
 */
package com.daltenix.fplayer_media3;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Utils extends MainActivity {

    /**
     * Expects at least 14 leading digits laid out as year(4) month(2) day(2) hour(2) minute(2)
     * second(2), and ignores anything after them, such as a zone suffix. The year is given minus
     * 1900 and the month minus 1 because the Date constructor takes those offsets, and it reads
     * the fields in the default time zone. Shorter input throws StringIndexOutOfBoundsException.
     */
    static Date parseTvgDate(String tvg_date) {
        String year = tvg_date.substring(0, 4);
        String month = tvg_date.substring(4, 6);
        String day = tvg_date.substring(6, 8);
        String h = tvg_date.substring(8, 10);
        String m = tvg_date.substring(10, 12);
        String s = tvg_date.substring(12, 14);

        int y = Integer.parseInt(year) - 1900;
        int mon = Integer.parseInt(month) - 1;
        int d = Integer.parseInt(day);
        int hour = Integer.parseInt(h);
        int min = Integer.parseInt(m);
        int sec = Integer.parseInt(s);

        return new Date(y, mon, d, hour, min, sec);
    }

    /**
     * Returns a new, empty list on every call.
     */
    static ArrayList getVlcRunArgs() {
        ArrayList<String> args = new ArrayList<>();
        return args;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, and the resulting
     * exception is caught and reported as false.
     */
    static Boolean checkConnection(Context context) {
        try {
            ConnectivityManager netInfo = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return netInfo.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first channel whose uniq_id equals the given one, or null when none match.
     * Objects.equals lets a null id match a channel with a null uniq_id.
     */
    static channelItem getChannelUniqId(ArrayList<channelItem> channels, String uniq_id) {
        channelItem channel;
        for (int i = 0; i < channels.size(); i++) {
            channel = channels.get(i);
            if (Objects.equals(channel.uniq_id, uniq_id)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Returns 0 when nothing matches, so a miss looks the same as a match at the first position.
     */
    static int findChannelIndexByUniqId(ArrayList<channelItem> channels, String uniq_id) {
        channelItem channel;
        for (int i = 0; i < channels.size(); i++) {
            channel = channels.get(i);
            if (Objects.equals(channel.uniq_id, uniq_id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each digest byte becomes two uppercase hex digits, for example -1 gives "FF" and 10 gives
     * "0A", and the result is then lowercased. The 16 bytes give a 32-character string. Input
     * bytes use the platform default charset, and any failure returns an empty string.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(s.getBytes());
                byte messageDigest[] = digest.digest();
                String hexDigest = "";
                for (int i = 0; i < messageDigest.length; i++) {
                    hexDigest += String.format("%02X", messageDigest[i]);
                }
                return hexDigest.toLowerCase();
        } catch (Exception e) {
        }
        return "";
    }

    public static byte[] gzCompress(String s) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(s.length());
        // Closing the gzip stream writes the remaining deflated data and the trailer, so the array
        // must be taken only after close(). The initial capacity is just a size hint.
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(s.getBytes());
        gos.close();
        byte[] compressed = os.toByteArray();
        os.close();
        return compressed;
    }

    public static String gzDecompress(byte[] zipBytes) throws IOException {
        ByteArrayInputStream bs = new ByteArrayInputStream(zipBytes);
        GZIPInputStream gos = new GZIPInputStream(bs, 32);

        // collect all bytes before decoding so multi-byte characters stay whole
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[32];
        int len;
        while ((len = gos.read(buf)) != -1) {
            out.write(buf, 0, len);
        }

        gos.close();
        bs.close();
        // Decodes with the platform default charset, matching the getBytes() in gzCompress. Input
        // that is not gzip throws IOException from the constructor or from read.
        return out.toString();
    }

}
