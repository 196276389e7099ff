/*
 * Immutable value that pairs a latency-detected flag with a bandwidth in bits per second; equals,
 * hashCode and toString are all built from exactly these two fields, so equal instances hash
 * alike.
 */
package app.gaming.launcher;

public final class BadNetwork {
    public final boolean latencyDetected;
    public final long bitsPerSecond;

    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BadNetwork) {
                BadNetwork other = (BadNetwork)o;
                if (this.latencyDetected == other.latencyDetected && this.bitsPerSecond == other.bitsPerSecond) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // Example: latencyDetected true and bitsPerSecond 5 give 1 * 31 + Long.hashCode(5) = 31 +
        // 5 = 36.
        int hash = this.latencyDetected ? 1 : 0;
        hash *= 31;
       return hash + Long.hashCode(this.bitsPerSecond);
    }

    public final String toString() {
        return "BadNetwork(latencyDetected=" + this.latencyDetected + ", bps=" + this.bitsPerSecond + ")";
    }

    public BadNetwork(boolean latencyDetected, long bitsPerSecond) {
        this.latencyDetected = latencyDetected;
        this.bitsPerSecond = bitsPerSecond;
    }
}
