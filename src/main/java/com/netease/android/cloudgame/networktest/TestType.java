package com.netease.android.cloudgame.networktest;

/**
 * How a latency probe reaches its server: HTTPS requests or ICMP echo.
 */
public enum TestType {
    HTTPS,
    ICMP
}
