// Stand-in for Tencent Mars xlog's Log (a native logger that can't be had here): each line goes
// to android.util.Log and, once Xlog.open has named a directory, to a daily file
// "<prefix>_yyyyMMdd.xlog" there: one chunk a line (0x07, 2-byte sequence, begin and end hour,
// 4-byte length, the UTF-8 text, 0x00), the layout that NcgLog.extractLogRange reads back.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log {
    private static int level;
    static File dir;
    static String prefix;
    private static int sequence;

    public static void setLogImp(Xlog imp) {
    }

    public static void setLevel(int newLevel, boolean jni) {
        level = newLevel;
    }

    public static void setConsoleLogOpen(boolean open) {
    }

    public static void v(String tag, String msg) { write(0, tag, msg); }

    public static void d(String tag, String msg) { write(1, tag, msg); }

    public static void i(String tag, String msg) { write(2, tag, msg); }

    public static void w(String tag, String msg) { write(3, tag, msg); }

    public static void e(String tag, String msg) { write(4, tag, msg); }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        String msg = args.length == 0 ? format : String.format(format, args);
        write(4, tag, msg + "  " + sw);
    }

    public static synchronized void appenderFlush() {
    }

    public static synchronized void appenderClose() {
        dir = null;
    }

    private static synchronized void write(int lvl, String tag, String msg) {
        android.util.Log.println(lvl + 2, tag, String.valueOf(msg));
        if (lvl < level || dir == null) {
            return;
        }
        Date now = new Date();
        File file = new File(dir, prefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog");
        byte[] text = (new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + " " + msg + "\n").getBytes(StandardCharsets.UTF_8);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
            out.writeByte(0x07);
            out.writeShort(sequence++);
            out.writeByte(hour);
            out.writeByte(hour);
            out.writeInt(text.length);
            out.write(text);
            out.writeByte(0);
        } catch (IOException ignored) {
        }
    }
}
