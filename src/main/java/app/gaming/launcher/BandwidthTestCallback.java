/*
 * Handles a launch-time bandwidth test result and decides whether launch may go on. Every result
 * first clears the owner's network-changed flag and re-registers its network listener. A
 * successful test records bps on the owner, saves bandwidth, time and network type to preferences,
 * and copies bps into the speed profile chosen by useGamingSpeed. speedCallback then fails with
 * BadNetwork when no profile is selected, or when the profile fails both its quality check and its
 * minimum-bandwidth switch; otherwise it succeeds.
 */
package app.gaming.launcher;

import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

import app.network.ScreenStateTracker;
import app.platform.misc.AuthResult;
import app.xlog.NcgLog;
import net.alletec.BandwidthCallback;

public class BandwidthTestCallback implements BandwidthCallback {
    public final GameLauncher.DefaultLauncher.StatusCallback launcher;
    public final boolean useGamingSpeed;
    public final AuthResult speedCallback;

    public BandwidthTestCallback(GameLauncher.DefaultLauncher.StatusCallback launcher, boolean useGamingSpeed, AuthResult speedCallback) {
        this.launcher = launcher;
        this.useGamingSpeed = useGamingSpeed;
        this.speedCallback = speedCallback;
    }

    @Override
    public void onDetectResult(@NonNull String serverWithPort, long bps, @Nullable Exception exception) {
        this.launcher.owner.networkChanged = false;
        this.launcher.owner.registerNetworkListener();
        if (!TextUtils.isEmpty(serverWithPort) && exception == null) {
            NcgLog.infoTagged("GameLauncher", "detectBandWidth, url: " + serverWithPort + ", bps: " + bps);
            // lastValidBps keeps bits per second, while the stored bandwidth is bps / 8, so
            // 80,000,000 bps is saved as 10,000,000.
            this.launcher.owner.lastValidBps = bps;
            //save bandwidth
            SharedPreferences.Editor editor = SpeedTestPrefs.prefs.edit()
                    .putLong("bandwidth", bps / 8L)
                    .putLong("test_time", System.currentTimeMillis());
            NetworkInfo networkInfo = ScreenStateTracker.instance.getNetworkInfo();
            String network = "";
            if (networkInfo != null) {
                String typeName = networkInfo.getTypeName();
                String subtypeName = networkInfo.getSubtypeName();
                // Missing names become empty, so a type "WIFI" with no subtype is stored as
                // "WIFI[]".
                network = String.format("%s[%s]", typeName == null ? "" : typeName, subtypeName == null ? "" : subtypeName);
            }
            // The editor is applied only on this success path, so a failed test leaves the earlier
            // saved values in place.
            editor.putString("network", network).apply();
            this.launcher.owner.selectedSpeed = useGamingSpeed ? this.launcher.owner.mobileSpeed : this.launcher.owner.pcSpeed;
            if (this.launcher.owner.selectedSpeed != null) {
                this.launcher.owner.selectedSpeed.bps = this.launcher.owner.lastValidBps;
            }

        }
        // After a failed test the previously selected profile, if any, is still judged, so a
        // failed test can still report success.
        if (this.launcher.owner.selectedSpeed == null || (!this.launcher.owner.selectedSpeed.isNetworkQualitySupportGaming() && !this.launcher.owner.selectedSpeed.minBandwidthLimitSwitch)) {//failure
            speedCallback.onFailure(new BadNetwork(false, bps));
        } else {
            //success
            speedCallback.onSuccess(null);
        }
    }
}
