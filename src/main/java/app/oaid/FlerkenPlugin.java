package app.oaid;

import com.netease.gpdd.flerken.util.DeviceId;

import app.xlog.NcgLog;

/**
 * The device-id service ("flerken"). The id is the install id DeviceId keeps; this device has no
 * OAID provider, so none is read.
 */
public final class FlerkenPlugin {
    public final String tag = "FlerkenPlugin";
    public boolean initialized;

    public void init() {
        initialized = true;
        NcgLog.infoObjects(tag, "installId", getDeviceId());
    }

    public String getDeviceId() {
        return DeviceId.INSTANCE.getInstallId();
    }
}
