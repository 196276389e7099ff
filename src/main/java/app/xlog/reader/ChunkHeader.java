package app.xlog.reader;

/**
 * Header of one chunk of a log file: MAGIC, a 2-byte sequence (keyVersion), the begin hour
 * (keyIndex), the end hour (compressFlag), the 4-byte payload length (chunkLength), then the
 * payload and one END byte. variant is the header's size after its first byte, so the chunk's
 * last byte is at offset + variant + chunkLength + 1.
 */
public final class ChunkHeader {
    public static final byte MAGIC = 0x07;
    public static final byte END = 0x00;
    public static final int HEADER_SIZE = 9;

    public long offset;
    public int keyVersion;
    public byte keyIndex;
    public byte compressFlag;
    public int chunkLength;
    public int variant = HEADER_SIZE - 1;
}
