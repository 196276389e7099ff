/*
 * Compound view that inflates a three-part layout (left icon, centre text, right icon) into itself
 * and fills it from XML attributes. The icons fall back to default drawables when their attributes
 * are not set. After construction, callers can change only the centre text and whether the right
 * icon is shown. The child views are looked up once in the constructor and used by both setters.
 */
package com.netease.android.zennorio.mini.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.xy3dminicg.R;

import app.gaming.keymap.ExtFunctionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class LeftToRightView extends ConstraintLayout {

    /**
     * The attribute set passed at construction. The constructor reads the styled attributes from
     * it, and getAttrs returns it.
     */
    public final AttributeSet attrs;
    public ImageView leftIcon;
    public TextView centerText;
    public ImageView rightIcon;

    /**
     * Order matters: the layout is inflated with this view as parent before the children are
     * looked up, and all three fields are set before the attributes are applied to them.
     */
    public LeftToRightView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else {
            this.attrs = attrs;
            // Passing `this` as root attaches the inflated children to this ConstraintLayout, so
            // the returned view is this layout and the ids are found among its children.
            View rootView = View.inflate(getContext(), R.layout.view_left_to_right, this);
            View child = rootView.findViewById(R.id.left_icon);
            Intrinsics.checkNotNullExpressionValue(child, "rootView.findViewById(R.id.left_icon)");
            this.leftIcon = (ImageView) child;
            child = rootView.findViewById(R.id.center_text);
            Intrinsics.checkNotNullExpressionValue(child, "rootView.findViewById(R.id.center_text)");
            this.centerText = (TextView) child;
            child = rootView.findViewById(R.id.right_icon);
            Intrinsics.checkNotNullExpressionValue(child, "rootView.findViewById(R.id.right_icon)");
            this.rightIcon = (ImageView) child;
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            // Default style attribute and resource are both 0, so only the XML attributes and the
            // theme supply values.
            TypedArray attributes = context2.getTheme().obtainStyledAttributes(this.attrs, R.styleable.LeftToRightView, 0, 0);
            try {
                // Without leftIconSrc or rightIconSrc in XML, getResourceId returns the default
                // drawable given here instead of 0.
                int leftIconSrcResId = attributes.getResourceId(R.styleable.LeftToRightView_leftIconSrc, R.drawable.mini_icon_user_time);
                int rightIconSrcResId = attributes.getResourceId(R.styleable.LeftToRightView_rightIconSrc, R.drawable.mini_icon_user_enter);
                // Null when centerText is absent, and TextView shows null text as empty.
                String centerText = attributes.getString(R.styleable.LeftToRightView_centerText);
                ImageView icon = this.leftIcon;
                // Each throw branch below runs only when the field checked just before it is still
                // null.
                if (icon != null) {
                    icon.setImageResource(leftIconSrcResId);
                    icon = this.rightIcon;
                    if (icon != null) {
                        icon.setImageResource(rightIconSrcResId);
                        TextView textView = this.centerText;
                        if (textView != null) {
                            textView.setText(centerText);
                            return;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("centerText");
                        throw null;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("rightIcon");
                    throw null;
                }

                Intrinsics.throwUninitializedPropertyAccessException("leftIcon");
                throw null;
            } finally {
                // Recycling in finally returns the TypedArray even when one of the throw paths
                // above runs.
                attributes.recycle();
            }
        }
    }

    /**
     * A null argument throws a NullPointerException rather than clearing the text; pass an empty
     * string to clear it.
     */
    public final void setCenterText(CharSequence text) {
        if (text == null) {
            Intrinsics.checkNotNullParameter(null, "text");
            throw null;
        } else {
            TextView textView = this.centerText;
            if (textView != null) {
                CharSequence text2 = text;
                textView.setText(text2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("centerText");
                throw null;
            }
        }
    }

    public final AttributeSet getAttrs() {
        return this.attrs;
    }

    /**
     * The show or hide itself is done by visibleState. This method throws if rightIcon is unset.
     */
    public final void setRightIconVisibility(boolean visible) {
        ImageView imageView = this.rightIcon;
        if (imageView != null) {
            ExtFunctionsKt.visibleState(imageView, visible);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rightIcon");
            throw null;
        }
    }

}
