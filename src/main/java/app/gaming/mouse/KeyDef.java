package app.gaming.mouse;

/**
 * One entry of the key table: the name a mapping item carries, its type (0 keyboard key, 1/7
 * joysticks, 2-6 mouse buttons and wheel, 10 game pad button, ...), the code sent for it, the
 * label shown and the key name sent with the code.
 */
public class KeyDef {
    public final String name;
    public final String suffix;
    public final int type;
    public final int keyCode;
    public final String label;

    public KeyDef(String name, int type, int keyCode, String label) {
        this(name, label, type, keyCode, label);
    }

    public KeyDef(String name, String suffix, int type, int keyCode, String label) {
        this.name = name;
        this.suffix = suffix;
        this.type = type;
        this.keyCode = keyCode;
        this.label = label;
    }
}
