package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.cloudgame.commonui.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows one of its state views at a time (content, loading, error, empty). switchState shows the
 * state's view, puts the message in its first TextView when one is given, and hides the others:
 * GONE, or INVISIBLE when setGoneIfHide(false). The error state shows common_error_view unless
 * another view was added for it.
 */
public class StateLayout extends FrameLayout {
    public enum State {
        CONTENT,
        LOADING,
        ERROR,
        EMPTY
    }

    private final Map<State, View> stateViews = new EnumMap<>(State.class);
    private boolean goneIfHide = true;

    public StateLayout(Context context) {
        super(context);
    }

    public void setGoneIfHide(boolean goneIfHide) {
        this.goneIfHide = goneIfHide;
    }

    public void addStateView(State state, View view) {
        View old = stateViews.put(state, view);
        if (old != null) {
            removeView(old);
        }
        if (view.getParent() != this) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(goneIfHide ? GONE : INVISIBLE);
    }

    public void addStateLayout(State state, int layoutRes) {
        addStateView(state, LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    public void switchState(State state, CharSequence message) {
        if (state == State.ERROR && !stateViews.containsKey(state)) {
            addStateLayout(state, R.layout.common_error_view);
        }
        for (Map.Entry<State, View> entry : stateViews.entrySet()) {
            entry.getValue().setVisibility(entry.getKey() == state ? VISIBLE : goneIfHide ? GONE : INVISIBLE);
        }
        View view = stateViews.get(state);
        TextView text = view == null || message == null ? null : findText(view);
        if (text != null) {
            text.setText(message);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
