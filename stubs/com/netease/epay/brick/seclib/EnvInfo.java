// Stand-in for the wallet SDK's native security library (com.netease.epay.brick.seclib), not served
// here: one environment finding (root, simulator, debug or hook) and its flag.
package com.netease.epay.brick.seclib;

public class EnvInfo {
    public String type;
    public String falg;
}
