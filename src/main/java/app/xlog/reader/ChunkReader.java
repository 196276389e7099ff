/*
 * Walks a log file chunk by chunk: each call parses one header and leaves the pointer after that
 * chunk.
 */
package app.xlog.reader;

import app.xlog.reader.io.RandomAccessInputStream;

import java.io.DataInputStream;
import java.io.IOException;

/** Reads the chunk header at the file pointer and moves the pointer past the whole chunk. */
public final class ChunkReader {
    private ChunkReader() {
    }

    public static ChunkHeader readChunkHeader(RandomAccessInputStream in) throws IOException {
        ChunkHeader header = new ChunkHeader();
        header.offset = in.file.getFilePointer();
        // DataInputStream adds no buffer, so the file pointer stays exact for the skip.
        DataInputStream data = new DataInputStream(in);
        if (data.readByte() != ChunkHeader.MAGIC) {
            throw new IOException("no chunk at " + header.offset);
        }
        header.keyVersion = data.readUnsignedShort();
        header.keyIndex = data.readByte();
        header.compressFlag = data.readByte();
        header.chunkLength = data.readInt();
        // The +1 takes the END byte; skip stops at end of file.
        in.skip(header.chunkLength + 1L);
        return header;
    }
}
