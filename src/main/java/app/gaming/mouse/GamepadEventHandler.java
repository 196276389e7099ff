/*
 * Turns Android gamepad input into runtime input messages. onGamepadEvent first makes sure the
 * device is registered in the runtime's controller config, then branches on the event type. Motion
 * events are compared with the trigger, stick and hat values kept in this object's fields, so
 * triggers and sticks are sent only when they change. Key events are mapped to numeric button ids
 * and sent as a press (112) or a release (114). The fields carry state from one call to the next.
 */
package app.gaming.mouse;

import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.game.netstats.ControllerConfig;
import app.game.netstats.GameRuntime;

public final class GamepadEventHandler {

    /**
     * Last hat axis values. When the hat returns to 0, they are compared with -1 and 1 to choose
     * which direction to release.
     */
    public float hatX = 0f;
    public float hatY = 0f;
    /**
     * Last stick positions. A stick message goes out only when either axis differs, and these
     * values are resent after left thumb button events.
     */
    public float leftStickX = 0f;
    public float leftStickY = 0f;
    public float rightStickX = 0f;
    public float rightStickY = 0f;
    /**
     * Last trigger axis values. Float.compare means any change, however small, runs the threshold
     * check again.
     */
    public float lastLeftTrigger = 0f;
    public float lastRightTrigger = 0f;
    /**
     * Set once a trigger press has been sent and cleared on its release, so a release is sent only
     * after a press.
     */
    public boolean leftTriggerPressed = false;
    public boolean rightTriggerPressed = false;

    /**
     * Returns false when there is no runtime, when the device is unknown and onDeviceAdded refuses it,
     * or when the event is neither a MotionEvent nor a KeyEvent. Every motion or key event that
     * gets past those checks is consumed and returns true.
     */
    public final boolean onGamepadEvent(GameRuntime gaming, InputEvent e) {
        if (gaming == null) {return false;}
        int deviceId = e.getDeviceId();
        ControllerConfig config = gaming.getInputState();
        ControllerConfig.DeviceInfo state = config.deviceRegistry.devices.get(deviceId);
        // an unknown device is registered first and then looked up again
        if (state == null && config.deviceRegistry.onDeviceAdded(deviceId)) {
            state = config.deviceRegistry.devices.get(deviceId);
        }
        // The device is still unknown after the registration attempt, so the event is not handled.
        if (state == null) return false;
        if (e instanceof MotionEvent) {
            MotionEvent event = (MotionEvent) e;
            float leftTrigger = event.getAxisValue(MotionEvent.AXIS_BRAKE);
            float rightTrigger = event.getAxisValue(MotionEvent.AXIS_GAS);

            // On a change, a value above 0.25 sends press 112 for button 6, and a value of 0.25 or
            // below sends release 114 only if a press was sent. Example: 0.1→0.4 presses, 0.4→0.6
            // presses again, 0.6→0.2 releases, and 0.2→0.0 sends nothing.
            if (Float.compare(leftTrigger, lastLeftTrigger) != 0) {
                if (leftTrigger > 0.25f) {
                    gaming.sendInput(112, 0, 0, 6);
                    leftTriggerPressed = true;
                } else if (leftTriggerPressed) {
                    gaming.sendInput(114, 0, 0, 6);
                    leftTriggerPressed = false;
                }
            }
            if (Float.compare(rightTrigger, lastRightTrigger) != 0) {
                if (rightTrigger > 0.25f) {
                    gaming.sendInput(112, 0, 0, 7);
                    rightTriggerPressed = true;
                } else if (rightTriggerPressed) {
                    gaming.sendInput(114, 0, 0, 7);
                    rightTriggerPressed = false;
                }
            }
            // Both triggers are stored after both checks, so the next event is compared against
            // this one.
            lastRightTrigger = rightTrigger;
            lastLeftTrigger = leftTrigger;

            float lsx = event.getAxisValue(MotionEvent.AXIS_X);
            float lsy = event.getAxisValue(MotionEvent.AXIS_Y);
            // Stick 1 is read from the X/Y axes and stick 2 from Z/RZ. Both axes go out together
            // through MouseHelper.formatFloat.
            if (Float.compare(lsx, leftStickX) != 0 || Float.compare(lsy, leftStickY) != 0) {
                gaming.sendInput(113, 0, 1, MouseHelper.formatFloat(lsx), MouseHelper.formatFloat(lsy));
            }
            leftStickX = lsx;
            leftStickY = lsy;

            float rsx = event.getAxisValue(MotionEvent.AXIS_Z);
            float rsy = event.getAxisValue(MotionEvent.AXIS_RZ);
            if (Float.compare(rsx, rightStickX) != 0 || Float.compare(rsy, rightStickY) != 0) {
                gaming.sendInput(113, 0, 2, MouseHelper.formatFloat(rsx), MouseHelper.formatFloat(rsy));
            }
            rightStickX = rsx;
            rightStickY = rsy;

            // Hat X has no change check, so while it reads -1 or 1 the press for 14 or 15 is sent
            // on every motion event. At 0 the release follows the previous direction stored in
            // hatX. Any other value sends nothing but still overwrites hatX.
            float hx = event.getAxisValue(MotionEvent.AXIS_HAT_X);
            if (Float.compare(hx, -1f) == 0) {//left
                gaming.sendInput(112, 0, 0, 14);
            } else if (Float.compare(hx, 1f) == 0) {//right
                gaming.sendInput(112, 0, 0, 15);
            } else if (Float.compare(hx, 0f) == 0) {//no move cancel direction
                if (Float.compare(hatX, -1f) == 0) {//left
                    gaming.sendInput(114, 0, 0, 14);
                } else if (Float.compare(hatX, 1f) == 0) {//right
                    gaming.sendInput(114, 0, 0, 15);
                }
            }
            hatX = hx;

            // Hat Y follows the same pattern: -1 is button 12 and 1 is button 13, the same ids as
            // the D-pad keys below.
            float hy = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
            if (Float.compare(hy, -1f) == 0) {//up
                gaming.sendInput(112, 0, 0, 12);
            } else if (Float.compare(hy, 1f) == 0) {//down
                gaming.sendInput(112, 0, 0, 13);
            } else if (Float.compare(hy, 0f) == 0) {//no move cancel direction
                if (Float.compare(hatY, -1f) == 0) {//up
                    gaming.sendInput(114, 0, 0, 12);
                } else if (Float.compare(hatY, 1f) == 0) {//down
                    gaming.sendInput(114, 0, 0, 13);
                }
            }
            hatY = hy;
            return true;
        }

        if (e instanceof KeyEvent) {
            KeyEvent event = (KeyEvent) e;
            // A left thumb down event whose event time differs from its down time is a repeat of a
            // held key. It is consumed without sending anything, while repeats of other buttons
            // are sent.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getDownTime() != event.getEventTime()) return true;
            }

            // map the Android key code to the gamepad button id
            int button;
            // BACK and SELECT both become button 8. Key codes without a case are sent unchanged as
            // the button id.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    button = 8;
                    break;
                case KeyEvent.KEYCODE_BUTTON_A:
                    button = 0;
                    break;
                case KeyEvent.KEYCODE_BUTTON_B:
                    button = 1;
                    break;
                case KeyEvent.KEYCODE_BUTTON_X:
                    button = 2;
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    button = 3;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    button = 12;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    button = 13;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    button = 14;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    button = 15;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L1:
                    button = 4;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R1:
                    button = 5;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L2:
                    button = 6;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R2:
                    button = 7;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    button = 10;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    button = 11;
                    break;
                case KeyEvent.KEYCODE_BUTTON_START:
                    button = 9;
                    break;
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    button = 8;
                    break;
                default:
                    button = event.getKeyCode();
                    break;
            }

            // ACTION_DOWN sends 112, and any other action sends 114.
            gaming.sendInput(
                    event.getAction() == KeyEvent.ACTION_DOWN ? 112 : 114,
                    0,
                    0,
                    button);

            // After any left thumb press or release, each stick that is off centre (an axis beyond
            // ±1e-8) is resent. A stick resting at exactly (0,0) is skipped.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBL) {
                // resend the current stick positions
                if (leftStickX >= 1e-8f || leftStickX <= -1e-8f || leftStickY >= 1e-8f || leftStickY <= -1e-8f)
                    gaming.sendInput(113, 0, 1, MouseHelper.formatFloat(leftStickX), MouseHelper.formatFloat(leftStickY));
                if (rightStickX >= 1e-8f || rightStickX <= -1e-8f || rightStickY >= 1e-8f || rightStickY <= -1e-8f)
                    gaming.sendInput(113, 0, 2, MouseHelper.formatFloat(rightStickX), MouseHelper.formatFloat(rightStickY));
            }
            return true;
        }
        // The event is neither a motion event nor a key event.
        return false;
    }
}
