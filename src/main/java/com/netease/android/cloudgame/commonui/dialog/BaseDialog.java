/*
 * Builds the dialog from fields the subclass fills before onCreate runs. onCreate installs the
 * content, background, cancelability and dismiss listener once, and onStart sizes the window each
 * time the dialog starts. Of these fields, only windowMode is read again later, in onStart; the
 * others are read only in onCreate.
 */
package com.netease.android.cloudgame.commonui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's dialogs. A subclass sets contentView (or layoutRes) and, if it likes,
 * contentLayoutParams, backgroundColor (a color int or a Drawable), cornerRadius and cancelable
 * before super.onCreate, which puts them in place. Its window fills the screen, or wraps its
 * content with WRAP; onDismiss runs when it goes away.
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnDismissListener {
    public enum WindowMode {
        MATCH,
        WRAP
    }

    public WindowMode windowMode = WindowMode.MATCH;
    public final Activity activityContext;
    public View contentView;
    public int layoutRes;
    public ViewGroup.LayoutParams contentLayoutParams;
    public Object backgroundColor;
    public int cornerRadius;
    public boolean cancelable = true;

    public BaseDialog(Activity context, int theme) {
        super(context, theme);
        this.activityContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView takes priority over layoutRes; with neither set, no content is installed
        // here.
        if (contentView != null) {
            if (contentLayoutParams != null) {
                setContentView(contentView, contentLayoutParams);
            } else {
                setContentView(contentView);
            }
        } else if (layoutRes != 0) {
            setContentView(layoutRes);
        }
        Window window = getWindow();
        if (window != null && backgroundColor != null) {
            Drawable background;
            // Any value that is not a Drawable is cast to Integer, so backgroundColor must be a
            // Drawable or a boxed color int; cornerRadius applies only to the color case.
            if (backgroundColor instanceof Drawable) {
                background = (Drawable) backgroundColor;
            } else {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor((Integer) backgroundColor);
                shape.setCornerRadius(cornerRadius);
                background = shape;
            }
            window.setBackgroundDrawable(background);
        }
        setCancelable(cancelable);
        // The dialog listens to its own dismissal, so a subclass overrides onDismiss; calling
        // setOnDismissListener later would replace this listener.
        setOnDismissListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Width and height get the same value, so MATCH fills the screen in both directions
            // and WRAP wraps both.
            int size = windowMode == WindowMode.WRAP ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(size, size);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
