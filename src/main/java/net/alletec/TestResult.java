/*
 * Value holding one url's measured ping, loss rate and bandwidth. The defaults of 3000 ms ping and
 * full loss are the failure values, and the shorter constructors fill in those defaults and zero
 * bandwidth.
 */
package net.alletec;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class TestResult {
    @NonNull
    public final String url;
    /**
     * 测试延时
     */
    public long pingMs = 3000;
    /**
     * 丢包率
     */
    public float lostRate = 1.0F;
    /**
     * 测试带宽
     */
    public final long bps;

    public TestResult(@NonNull String url, long pingMs, float lostRate, long bps) {
        this.url = url;
        this.pingMs = pingMs;
        this.lostRate = lostRate;
        this.bps = bps;
    }

    public TestResult(@NonNull String url, long pingMs, float lostRate) {
        this(url, pingMs, lostRate, 0L);
    }

    public TestResult(@NonNull String url, long pingMs) {
        this(url, pingMs, 1.0F, 0L);
    }

    public TestResult(@NonNull String url) {
        this(url, 3000L, 1.0F, 0L);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TestResult) {
                TestResult other = (TestResult) o;
                if (Objects.equals(url, other.url) && pingMs == other.pingMs
                        && Float.compare(lostRate, other.lostRate) == 0 && bps == other.bps) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields that equals compares, url first, multiplying by 31 at each
        // step, so equal results hash alike.
        int result = ((url != null ? url.hashCode() : 0) * 31 + Long.hashCode(pingMs)) * 31;
        return (Float.floatToIntBits(lostRate) + result) * 31 + Long.hashCode(bps);
    }

    @Override
    public String toString() {
        return "TestResult(url=" + url + ", ping=" + pingMs + ", lostRate=" + lostRate
                + ", bps=" + bps + ")";
    }
}
