/*
 * Keeps the owner's device registry and connected status in step with the platform input manager
 * callbacks. It posts a DeviceEvent on the global bus for each device that appears or goes. Every
 * callback first refreshes the owner's state from a new snapshot.
 */
package app.game.netstats;

import android.hardware.input.InputManager;
import android.util.SparseArray;
import android.view.InputDevice;

import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

public class InputDeviceMonitor implements InputManager.InputDeviceListener {

    public final ControllerConfig owner;

    public InputDeviceMonitor(ControllerConfig controllerInput) {
        this.owner = controllerInput;
    }

    @Override
    public void onInputDeviceAdded(final int deviceId) {
        this.owner.refreshState(ControllerConfig.snapshot());
        // Adding is left to the registry, which decides whether the device is recorded and
        // announced.
        this.owner.deviceRegistry.onDeviceAdded(deviceId);
    }

    @Override
    public void onInputDeviceChanged(final int i) {
        this.owner.refreshState(ControllerConfig.snapshot());
        ControllerConfig.DeviceRegistry registry = owner.deviceRegistry;
        // A change triggers a rescan of every device ID; collectDevice picks which ones enter the
        // current set, and connected reflects that set.
        int[] deviceIds = InputDevice.getDeviceIds();
        SparseArray<ControllerConfig.DeviceInfo> current = new SparseArray<>();
        int index = 0;
        for (int id : deviceIds) {
            registry.collectDevice(id, current);
        }
        owner.status.connected = current.size() > 0;
        // report devices that are gone
        if (registry.devices.size() > 0) {
            for (int known = 0; known < registry.devices.size(); known++) {
                int keyAt = registry.devices.keyAt(known);
                if (current.get(keyAt) == null) {
                    registry.devices.remove(keyAt);
                    // Stepping back after a removal keeps the next key from being skipped, since
                    // later entries shift down one place.
                    known--;
                    EventBus bus = EventBuses.global;
                    ControllerConfig.DeviceEvent event = new ControllerConfig.DeviceEvent(keyAt, false, owner.status);
                    ((EventBusImpl) bus).post(event);
                }
            }
        }
        // report devices that are new
        for (; index < current.size(); index++) {
            int keyAt = current.keyAt(index);
            if (registry.devices.get(keyAt) == null) {
                registry.devices.put(keyAt, current.get(keyAt));
                EventBus bus = EventBuses.global;
                ControllerConfig.DeviceEvent event = new ControllerConfig.DeviceEvent(keyAt, true, owner.status);
                ((EventBusImpl) bus).post(event);
            }
        }
    }

    @Override
    public void onInputDeviceRemoved(final int deviceId) {
        this.owner.refreshState(ControllerConfig.snapshot());
        ControllerConfig.DeviceRegistry registry = owner.deviceRegistry;
        // Only devices the registry knows are removed and announced; connected then follows the
        // registry's remaining size.
        if ((ControllerConfig.DeviceInfo) registry.devices.get(deviceId) != null) {
            registry.devices.remove(deviceId);
            owner.status.connected = registry.devices.size() > 0;
            EventBus bus = EventBuses.global;
            ControllerConfig.DeviceEvent event = new ControllerConfig.DeviceEvent(deviceId, false, owner.status);
            ((EventBusImpl) bus).post(event);
        }
    }
}
