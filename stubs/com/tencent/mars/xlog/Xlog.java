// Stand-in for Tencent Mars xlog's Xlog: open() names the directory and file prefix that the
// stand-in Log writes its plain daily files to.
package com.tencent.mars.xlog;

import java.io.File;

public class Xlog {
    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String nameprefix, String pubkey) {
        File dir = new File(logDir);
        dir.mkdirs();
        synchronized (Log.class) {
            Log.prefix = nameprefix;
            Log.dir = dir;
        }
    }
}
