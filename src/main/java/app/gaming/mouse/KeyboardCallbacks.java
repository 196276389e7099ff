/*
 * Holds an EditText whose inserted characters are turned into key messages for the session
 * runtime. The constructor adds the pad to the given virtual keyboard view, and the field's editor
 * action calls the listener's onDismiss. hide closes the soft keyboard and removes the pad from
 * layout, but leaves its text and listener in place.
 */
package app.gaming.mouse;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.Input.VirtualSimpleKeyBoardView;

import app.common.util.KeyboardUtils;
import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;

/**
 * The local input pad: a field for the phone's own soft keyboard. Each typed character is sent as
 * a press and release of its key, with shift for capitals.
 */
@SuppressLint("ViewConstructor")
public final class KeyboardCallbacks extends FrameLayout implements TextWatcher {
    public final EditText input;
    @Nullable
    public KeyboardStateWatcher.KeyboardCallback listener;

    public KeyboardCallbacks(@NonNull VirtualSimpleKeyBoardView parent) {
        super(parent.getContext());
        input = new EditText(parent.getContext());
        input.addTextChangedListener(this);
        // The keyboard's action key closes the pad.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onDismiss();
            }
            return true;
        });
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The pad adds itself to the parent, so constructing it is enough to place it.
        parent.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnLocalKeyboardListener(@Nullable KeyboardStateWatcher.KeyboardCallback listener) {
        this.listener = listener;
    }

    public void hide() {
        KeyboardUtils.hideKeyboard(input);
        setVisibility(GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The runtime is looked up from the context on every change.
        GameRuntime runtime = ExtFunctionsKt.getRuntime(getContext());
        // Only the count characters inserted at start are handled: a deletion (count 0) sends
        // nothing, and a replacement sends only the new characters.
        for (int i = start; i < start + count; i++) {
            char c = s.charAt(i);
            // Space and newline use named keys; other characters are looked up in upper case, so
            // 'a' and 'A' find the same key.
            String name = c == ' ' ? "Space" : c == '\n' ? "Enter" : String.valueOf(Character.toUpperCase(c));
            KeyDef key = ExtFunctionsKt.findKeyByName(name);
            // Characters whose key is not a keyboard key (type 0) are skipped.
            if (key.type != 0) {
                continue;
            }
            // Capitals pass 4 and other characters 0. The following message 105 goes out for the
            // same key with the modifier bits as they stand after this call.
            MouseHelper.modifierState.sendKeyWithShift(key.keyCode, key.suffix, Character.isUpperCase(c) ? 4 : 0, runtime);
            runtime.sendInput(105, key.keyCode, key.suffix, MouseHelper.modifierState.modifierBits);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
