package app.game.netstats;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.InputDevice;

import androidx.annotation.Nullable;

import app.core2.EnhanceManager;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

/**
 * Which input devices a session has: keyboards and gamepads by device id. An InputDeviceMonitor
 * keeps the gamepad registry in step with hot-plugging and posts a DeviceEvent for each change.
 */
public final class ControllerConfig {

    public static final int STATE_NONE = 0;
    public static final int STATE_KEYBOARD = 1;
    public static final int STATE_GAMEPAD = 2;

    /** Whether any gamepad is connected. */
    public static final class Status {
        public boolean connected = false;
    }

    public static final class DeviceInfo {
        public final int id;
        public final String name;
        public final String descriptor;

        public DeviceInfo(InputDevice device) {
            this.id = device.getId();
            this.name = device.getName();
            this.descriptor = device.getDescriptor();
        }
    }

    /** A gamepad was connected (added) or disconnected. */
    public static final class DeviceEvent {
        public final int deviceId;
        public final boolean added;
        public final Status status;

        public DeviceEvent(int deviceId, boolean added, Status status) {
            this.deviceId = deviceId;
            this.added = added;
            this.status = status;
        }
    }

    /** The connected gamepads. */
    public final class DeviceRegistry {
        public final SparseArray<DeviceInfo> devices = new SparseArray<>();

        /** Puts the device into out when it is a gamepad. */
        public void collectDevice(int deviceId, SparseArray<DeviceInfo> out) {
            InputDevice device = InputDevice.getDevice(deviceId);
            if (device != null && isGamepad(device)) {
                out.put(deviceId, new DeviceInfo(device));
            }
        }

        /** Registers a gamepad and posts its DeviceEvent; false when the device is no gamepad. */
        public boolean onDeviceAdded(int deviceId) {
            SparseArray<DeviceInfo> found = new SparseArray<>();
            collectDevice(deviceId, found);
            DeviceInfo info = found.get(deviceId);
            if (info == null) {
                return false;
            }
            boolean known = devices.get(deviceId) != null;
            devices.put(deviceId, info);
            status.connected = true;
            if (!known) {
                ((EventBusImpl) EventBuses.global).post(new DeviceEvent(deviceId, true, status));
            }
            return true;
        }
    }

    public final Status status = new Status();
    public final DeviceRegistry deviceRegistry = new DeviceRegistry();
    /** Device id to STATE_* as last seen. */
    public SparseIntArray states = new SparseIntArray();
    @Nullable
    public final InputDeviceMonitor monitor;

    public ControllerConfig() {
        refreshState(snapshot());
        for (int id : InputDevice.getDeviceIds()) {
            deviceRegistry.collectDevice(id, deviceRegistry.devices);
        }
        status.connected = deviceRegistry.devices.size() > 0;
        Context context = EnhanceManager.getContext();
        InputManager manager = context == null ? null : (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        if (manager != null) {
            monitor = new InputDeviceMonitor(this);
            manager.registerInputDeviceListener(monitor, new Handler(Looper.getMainLooper()));
        } else {
            monitor = null;
        }
    }

    public void refreshState(SparseIntArray snapshot) {
        states = snapshot;
    }

    /** The STATE_* of every input device now present. */
    public static SparseIntArray snapshot() {
        SparseIntArray result = new SparseIntArray();
        for (int id : InputDevice.getDeviceIds()) {
            result.put(id, stateOf(id));
        }
        return result;
    }

    public static int stateOf(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device == null) return STATE_NONE;
        if (isGamepad(device)) return STATE_GAMEPAD;
        if (isKeyboard(device)) return STATE_KEYBOARD;
        return STATE_NONE;
    }

    public static boolean isGamepad(int state) {
        return state == STATE_GAMEPAD;
    }

    public static boolean isGamepad(@Nullable InputDevice device) {
        if (device == null) return false;
        int sources = device.getSources();
        return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    /** A physical keyboard with letters. */
    public static boolean isKeyboard(@Nullable InputDevice device) {
        return device != null && !device.isVirtual()
                && device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC;
    }

    /** No device, or the virtual one that on-screen keys and the IME send from. */
    public static boolean isIgnoredDevice(@Nullable InputDevice device) {
        return device == null || device.isVirtual();
    }

    public static boolean isSupportedDevice(@Nullable InputDevice device) {
        return isGamepad(device) || isKeyboard(device);
    }
}
