package app.gaming.coin2;

/**
 * One sample of the video stream's WebRTC stats, filled by NetStatsReporter.ReportSnapshot.
 * valid stays false until a stats report was parsed.
 */
public final class StreamStatus {
    public boolean valid;
    public long timestamp;
    public int fpsReceived;
    public int fpsDecoded;
    public int fpsOutput;
    public long bytesReceived;
    public long packetsLost;
    public long packetsReceived;
    public long nacksSent;
    public String decoderName = "";
    public String codecName = "";
    public String frameWidth = "";
    public String frameHeight = "";
    public int currentDelayMs;
    public int decodeMs;
    public int jitterBufferMs;
    /** Round-trip delay of the active candidate pair, in ms. */
    public long latency;
    /** Percent of packets lost since the previous sample. */
    public long packetLoss;
    /** Mbit/s since the previous sample. */
    public double bitrate;
}
