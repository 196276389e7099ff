// Stand-in for Tencent Mars xlog's Log (a native logger that can't be had here): each line goes
// to android.util.Log and, once Xlog.open has named a directory, to a plain daily file
// "<prefix>_yyyyMMdd.xlog" there, which NcgLog.extractLogRange reads back.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log {
    private static int level;
    static File dir;
    static String prefix;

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
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + " " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
