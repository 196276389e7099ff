/*
 * Gets a device location for a caller and reports it as a "longitude latitude" string. start
 * stores the callback and asks SecurityService for the fine location permission; the answer
 * arrives through requestPermission or checkPermissionAndLocate. checkPermissionAndLocate either
 * shows explanation dialogs or registers this listener with every enabled provider and arms a 40 s
 * timeout. Live fixes and the providers' last known fixes pass through acceptLocation, which keeps
 * the best-ranked fix, saves it and reports it; if no fix arrives in time, the last saved location
 * is reported instead. stop unregisters the listener, cancels the timeout and drops the callback,
 * so no report reaches the caller after it.
 */
package app.webview.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.R;

import app.platform.misc.AuthResult;
import app.platform.misc.CloseablesKt;
import app.service.ServiceLocator;
import app.service.api.DialogHandle;
import app.service.api.ResultCallback;
import app.service.api.SecurityService;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogFactory;
import app.xlog.NcgLog;
import app.gaming.keymap.ExtFunctionsKt;

import java.util.Locale;

@SuppressLint({"MissingPermission"})
public final class LocationHelper implements LocationListener {
    // Obtained in start from the application context. It is null before that, and a null value
    // makes checkPermissionAndLocate show the location-off toast instead of locating.
    @Nullable
    public LocationManager locationManager;
    // Receiver of reported locations; stop clears it, and reports made after that are dropped.
    @Nullable
    public LocationCallback callback;
    // Main-looper handler that runs and cancels timeoutTask.
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Set by start and cleared by stop. Updates are requested only while it is set, so calling
    // stop before the permission answer arrives prevents registration.
    public boolean locating = false;
    // Best fix accepted so far; each new fix is compared against it by provider priority.
    @Nullable
    public Location lastLocation = null;
    /* Falls back to the last saved location when no fix arrives in time. */
    public final Runnable timeoutTask = () -> {
        NcgLog.verbose("Lc", "locatingTimeout");
        String last = CloseablesKt.getLastLocation();
        // The report must come before stop, since stop clears the callback; an empty saved
        // location reports nothing and shows the default-location toast instead.
        reportLocation(last);
        if (TextUtils.isEmpty(last)) {
            ExtFunctionsKt.showToastRes(R.string.common_use_default_location);
        }
        stop();
    };

    public interface LocationCallback {
        void onLocated(String location);
    }

    // First requestAuth callback. If the permission is already allowed, it answers
    // action.cancel(null) at once. Otherwise it shows a confirm dialog whose sure button and
    // dismissal go to listeners wrapping the same action. context must be an Activity because of
    // the cast.
    public static void requestPermission(SecurityService securityService, Context context, String msg, AuthResult action) {
        if (securityService.isAllowed("android.permission.ACCESS_FINE_LOCATION")) {
            action.cancel(null);
            return;
        }
        ConfirmDialog dialog = DialogFactory.createConfirmDialog((Activity) context,
                context.getString(R.string.common_permission_loc_req_title),
                context.getString(R.string.common_permission_tip_open, msg), context.getString(R.string.common_i_know),
                null, new PermissionSureListener(action), null);
        dialog.dismissListener = new PermissionDismissListener(action);
        dialog.show();
    }

    // Sure-button handler of the settings dialog. It dismisses check unless the lowercased
    // manufacturer name contains the checked string and system location is enabled; in that case
    // check stays open.
    public static void onSettingsConfirmed(Context context, DialogHandle check, View v) {
        if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi") || !CloseablesKt.isLocationEnabled(context)) {
            check.dismiss();
        }
    }

    // Second requestAuth callback; it branches in order on the check handle. If check is not
    // enabled but the permission is allowed, it shows the default-location toast. If attached, it
    // shows an explanation dialog. If enabled, it requests updates when still locating. If
    // visible, it shows a dialog pointing to settings. Otherwise it shows the default-location
    // toast.
    public void checkPermissionAndLocate(SecurityService securityService, Context context, String msg, DialogHandle check) {
        if (!check.isEnabled() && securityService.isAllowed("android.permission.ACCESS_FINE_LOCATION")) {
            ExtFunctionsKt.showToastRes(R.string.common_use_default_location);
            return;
        }
        if (check.isAttached()) {
            ConfirmDialog dialog = new ConfirmDialog((Activity) context);
            dialog.setTitleRes(R.string.common_permission_loc_req_title);
            dialog.messageText = msg;
            // The sure button only shows a toast: location-off while system location is disabled,
            // otherwise default-location.
            dialog.setSureButton(R.string.common_i_know,
                    view -> ExtFunctionsKt.showToastRes(!CloseablesKt.isLocationEnabled(context)
                            ? R.string.common_location_not_enabled
                            : R.string.common_use_default_location));
            String neverAskText = context.getString(R.string.common_never_ask_again);
            // Never ask again shows the default-location toast and calls clearCache for the fine
            // location permission.
            View.OnClickListener neverAskListener = view -> {
                ExtFunctionsKt.showToastRes(R.string.common_use_default_location);
                securityService.clearCache("android.permission.ACCESS_FINE_LOCATION");
            };
            dialog.cancelText = neverAskText;
            dialog.cancelListener = neverAskListener;
            dialog.show();
            return;
        }
        if (check.isEnabled()) {
            if (this.locating) {
                LocationManager locationManager = this.locationManager;
                if (locationManager == null) {
                    ExtFunctionsKt.showToastRes(R.string.common_location_not_enabled);
                } else {
                    // Earlier registrations and any pending timeout are cleared first, so a
                    // repeated call does not stack listeners or timeouts.
                    locationManager.removeUpdates(this);
                    this.handler.removeCallbacks(this.timeoutTask);
                    boolean ableToLocate;
                    if (this.locationManager.isProviderEnabled("gps")) {
                        NcgLog.verbose("Lc", "request gps updates");
                        // Each provider is asked for updates at most every 30000 ms and every 100
                        // m of movement.
                        this.locationManager.requestLocationUpdates("gps", 30000L, 100.0f, this);
                        ableToLocate = true;
                    } else {
                        ableToLocate = false;
                    }
                    // ableToLocate becomes true only through gps or network; passive is registered
                    // when enabled, but on its own it does not count.
                    if (this.locationManager.isProviderEnabled("network")) {
                        NcgLog.verbose("Lc", "request network updates");
                        this.locationManager.requestLocationUpdates("network", 30000L, 100.0f, this);
                        ableToLocate = true;
                    }
                    if (this.locationManager.isProviderEnabled("passive")) {
                        NcgLog.verbose("Lc", "request passive updates");
                        this.locationManager.requestLocationUpdates("passive", 30000L, 100.0f, this);
                    }
                    if (ableToLocate) {
                        // The 40000 ms timeout is armed before the cached fixes are tried; only
                        // onLocationChanged cancels it early.
                        this.handler.postDelayed(this.timeoutTask, 40000L);
                        // Cached fixes are tried gps first, then network, then passive, stopping
                        // at the first accepted one; if none is accepted, the last saved location
                        // string is reported.
                        if (!acceptLocation(this.locationManager.getLastKnownLocation("gps"))
                                && !acceptLocation(this.locationManager.getLastKnownLocation("network"))
                                && !acceptLocation(this.locationManager.getLastKnownLocation("passive"))) {
                            reportLocation(CloseablesKt.getLastLocation());
                        }
                    } else {
                        NcgLog.verbose("Lc", "location service not enabled");
                        // With no usable provider, the location-off toast is shown only the first
                        // time, tracked by the gps flag in app_location prefs; locating then
                        // stops.
                        if (!CGApp.getApplication().getSharedPreferences("app_location", Context.MODE_PRIVATE).getBoolean("gps", false)) {
                            ExtFunctionsKt.showToastRes(R.string.common_location_not_enabled);
                            CGApp.getApplication().getSharedPreferences("app_location", Context.MODE_PRIVATE).edit().putBoolean("gps", true).apply();
                        }
                        stop();
                    }
                }
            }
            return;
        }
        if (check.isVisible()) {
            ConfirmDialog dialog2 = new ConfirmDialog((Activity) context);
            dialog2.messageText = context.getString(R.string.common_permission_tip_settings, msg);
            dialog2.setTitleRes(R.string.common_permission_loc_req_title);
            String knowText = context.getString(R.string.common_i_know);
            View.OnClickListener knowListener = view -> onSettingsConfirmed(context, check, view);
            dialog2.sureText = knowText;
            dialog2.sureListener = knowListener;
            String neverAskText = context.getString(R.string.common_never_ask_again);
            View.OnClickListener neverAskListener = view -> {
                ExtFunctionsKt.showToastRes(R.string.common_use_default_location);
                securityService.clearCache("android.permission.ACCESS_FINE_LOCATION");
            };
            dialog2.cancelText = neverAskText;
            dialog2.cancelListener = neverAskListener;
            dialog2.show();
        } else {
            ExtFunctionsKt.showToastRes(R.string.common_use_default_location);
        }
    }

    // Accepts a fix only if its latitude lies strictly between -90 and 90, its longitude strictly
    // between -180 and 180, its provider priority is at least that of lastLocation, and it does
    // not equal lastLocation. A null lastLocation ranks -1, so the first in-range fix is always
    // accepted.
    public final boolean acceptLocation(@Nullable Location location) {
        if (!(location != null && -90.0 < location.getLatitude() && location.getLatitude() < 90.0
                && -180.0 < location.getLongitude() && location.getLongitude() < 180.0)) {
            return false;
        }
        if (getProviderPriority(location) >= getProviderPriority(this.lastLocation) && !location.equals(this.lastLocation)) {
            this.lastLocation = location;
            // Locale.US keeps the decimal separator a dot, and longitude comes first. For example,
            // longitude 120.1234567 and latitude 30.5 give "120.123457 30.500000", which is saved
            // under "last" and then reported.
            String formatted = String.format(Locale.US, "%.6f %.6f", Double.valueOf(location.getLongitude()),
                    Double.valueOf(this.lastLocation.getLatitude()));
            CGApp.getApplication().getSharedPreferences("app_location", Context.MODE_PRIVATE).edit().putString("last", formatted).apply();
            reportLocation(formatted);
            return true;
        }
        return false;
    }

    // Ranks gps 2, network 1, passive 0, and a null fix or any other provider -1; the hashCode
    // switch only narrows the match before the equals check.
    public final int getProviderPriority(Location location) {
        if (location == null) {
            return -1;
        }
        String provider = location.getProvider();
        int i = -1;
        switch (provider.hashCode()) {
            case -792039641:
                if (provider.equals("passive")) {
                    i = 0;
                    break;
                }
                break;
            case 102570:
                if (provider.equals("gps")) {
                    i = 2;
                    break;
                }
                break;
            case 1843485230:
                if (provider.equals("network")) {
                    i = 1;
                    break;
                }
                break;
        }
        switch (i) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    // Null or empty strings are dropped, and so is any report made while no callback is set.
    public final void reportLocation(@Nullable String loc) {
        NcgLog.verboseObjects("Lc", "report", loc);
        if (TextUtils.isEmpty(loc)) {
            return;
        }
        LocationCallback callback = this.callback;
        if (callback != null) {
            callback.onLocated(loc);
        }
    }

    // Stores the callback and the location manager before requesting auth, since the auth
    // callbacks use both; the activity found from context is passed to requestAuth.
    public final void start(Context context, String msg, LocationCallback callback) {
        this.locating = true;
        this.callback = callback;
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService("location");
        SecurityService securityService = ServiceLocator.get(SecurityService.class);
        securityService.requestAuth("android.permission.ACCESS_FINE_LOCATION",
                (ResultCallback<AuthResult>) action -> requestPermission(securityService, context, msg, action),
                check -> checkPermissionAndLocate(securityService, context, msg, check),
                ExtFunctionsKt.findActivity(context));
    }

    public final void stop() {
        this.locating = false;
        LocationManager locationManager = this.locationManager;
        // A null manager, as when stop runs before start, is skipped.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        this.handler.removeCallbacks(this.timeoutTask);
        this.callback = null;
        NcgLog.verbose("Lc", "stop");
    }

    @Override
    public void onLocationChanged(Location location) {
        NcgLog.verbose("Lc", "onLocationChanged " + location);
        // A live fix cancels the timeout even when acceptLocation rejects it, so the
        // saved-location fallback no longer runs for this round.
        acceptLocation(location);
        this.handler.removeCallbacks(this.timeoutTask);
    }

    @Override
    public void onProviderDisabled(String provider) {
        NcgLog.verboseObjects("Lc", provider, "onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
        NcgLog.verboseObjects("Lc", provider, "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Only status 0 is logged, as out of service; other values are ignored.
        if (status == 0) {
            NcgLog.verboseObjects("Lc", provider, "out of service");
        }
    }
}
