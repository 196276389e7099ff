/*
 * Lets stream parsers such as DataInputStream read a RandomAccessFile directly; the public file
 * field exposes the pointer so callers can note offsets and seek between reads.
 */
package app.xlog.reader.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/** Reads a RandomAccessFile from its file pointer on; closing it closes the file. */
public final class RandomAccessInputStream extends InputStream {
    public final RandomAccessFile file;

    public RandomAccessInputStream(RandomAccessFile file) {
        this.file = file;
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        // Clamped to the file's length: pointer 950, length 1000, n 100 seeks to 1000 and returns
        // 50.
        long target = Math.min(file.length(), file.getFilePointer() + n);
        long skipped = target - file.getFilePointer();
        file.seek(target);
        return skipped;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
