// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick.dfs), not served here: the answer to replace_device_id.htm.
package com.netease.epay.brick.dfs;

public class DeviceIdResult {
    public String devId;
    public String matchDevId;
}
