package app.gaming.mouse;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import app.cloud.game.client.util.Extras;
import app.xlog.NcgLog;

/**
 * The local input box of a mobile session: the game asks for it with its current text, the box opens
 * the soft keyboard, and each edit is sent back to the game (Base64, as the game's text arguments
 * travel).
 */
public final class SoftKeyboardHelper extends FrameLayout implements TextWatcher {
    public final EditText editText;

    public SoftKeyboardHelper(ViewGroup parent) {
        super(parent.getContext());
        editText = new EditText(parent.getContext());
        editText.setSingleLine(true);
        editText.addTextChangedListener(this);
        addView(editText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        parent.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Shows the box with the game's text (Base64; text that is not Base64 is taken as it is) and opens the keyboard. */
    public void setInputValue(@Nullable String value) {
        String text = value == null ? "" : value;
        try {
            text = new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            NcgLog.warnTagged("MobileLocalSoftKeyboardView", NcgLog.formatArgs("plain input value", value));
        }
        editText.setText(text);
        editText.setSelection(editText.length());
        setVisibility(View.VISIBLE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
        setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Extras.sendResult(this, Base64.encodeToString(s.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    /** The session's one input box, made on the game's first request. */
    public static final class SoftKeyboardState {
        @Nullable
        public SoftKeyboardHelper helper;

        public void dismiss() {
            SoftKeyboardHelper helper = this.helper;
            if (helper == null) {
                return;
            }
            helper.hide();
            helper.editText.removeTextChangedListener(helper);
            if (helper.getParent() instanceof ViewGroup) {
                ((ViewGroup) helper.getParent()).removeView(helper);
            }
            this.helper = null;
        }
    }
}
