package app.xlog.reader;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the log files of dir whose yyyyMMdd date, between the name's first '_' and its last
 * '.', lies in [beginSuffix, endSuffix]; extracted "_tmp" copies are left out.
 */
public final class RangeFileFilter implements FileFilter {
    private final File dir;
    private final String beginSuffix;
    private final String endSuffix;

    public RangeFileFilter(File dir, String beginSuffix, String endSuffix) {
        this.dir = dir;
        this.beginSuffix = beginSuffix;
        this.endSuffix = endSuffix;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        int start = name.indexOf('_');
        int end = name.lastIndexOf('.');
        if (!file.isFile() || !dir.equals(file.getParentFile()) || !name.endsWith(".xlog") || name.endsWith("_tmp.xlog") || start < 0 || end <= start) {
            return false;
        }
        String date = name.substring(start + 1, end);
        return date.compareTo(beginSuffix) >= 0 && date.compareTo(endSuffix) <= 0;
    }
}
