/*
 * An image view that shows one of two drawables depending on an on/off state. The init block reads
 * the drawables, the starting state and the auto-switch flag from XML attributes, installs a click
 * handler, and then shows the image for that state. Each click passes the old and new state to the
 * listener. With autoSwitch off, a click changes nothing itself, and the listener must call
 * setIsOn to flip the state.
 */
package com.netease.android.cloudgame.commonui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.gaming.keymap.ExtFunctionsKt
import com.netease.android.cloudgame.commonui.R

class SwitchImageView(context: Context, attributeSet: AttributeSet?) :
    AppCompatImageView(context, attributeSet, 0) {

    /**
     * When false, a click only notifies the listener and leaves isOn and the image unchanged.
     */
    var autoSwitch = true

    private var onSrc: Drawable? = null
    private var offSrc: Drawable? = null
    var isOn = false
        private set
    private var onSwitchChangeListener: OnSwitchChangeListener? = null

    init {
        val typedArray =
            context.obtainStyledAttributes(
                attributeSet,
                R.styleable.SwitchImageView,
                0,
                R.style.AppTheme_CustomButtonStyle
            )
        // Only attributes present in the XML are visited, so unset ones keep their field defaults:
        // null drawables, isOn false and autoSwitch true.
        val count = typedArray.indexCount
        for (i in 0 until count) {
            val attr = typedArray.getIndex(i)
            if (attr == R.styleable.SwitchImageView_onSrc) {
                onSrc = typedArray.getDrawable(attr)
            } else if (attr == R.styleable.SwitchImageView_offSrc) {
                offSrc = typedArray.getDrawable(attr)
            } else if (attr == R.styleable.SwitchImageView_isOn) {
                isOn = typedArray.getBoolean(attr, false)
            } else if (attr == R.styleable.SwitchImageView_autoSwitch) {
                autoSwitch = typedArray.getBoolean(attr, true)
            }
        }
        typedArray.recycle()

        ExtFunctionsKt.setOnClickFastListener(this) { v: View ->
            val oldState = isOn
            val newState = !oldState
            if (autoSwitch) {
                setIsOn(newState)
            }
            onSwitchChangeListener?.onSwitchChanged(v, oldState, newState)
        }

        // Reading isOn from attributes only sets the field, so this call shows the drawable that
        // matches the starting state.
        setIsOn(isOn)
    }

    /**
     * These setters only store the drawable, and the image shown changes at the next setIsOn call.
     */
    fun setOffSrc(drawable: Drawable) {
        offSrc = drawable
    }

    fun setOnSrc(drawable: Drawable) {
        onSrc = drawable
    }

    fun setIsOn(isOn: Boolean) {
        this.isOn = isOn
        // A null drawable for the chosen state clears the image.
        this.setImageDrawable(if (isOn) onSrc else offSrc)
    }

    fun setOffSrc(resId: Int) {
        offSrc = ExtFunctionsKt.getDrawableRes(resId)
    }

    fun setOnSrc(resId: Int) {
        onSrc = ExtFunctionsKt.getDrawableRes(resId)
    }

    fun setOnSwitchChangeListener(listener: OnSwitchChangeListener?) {
        this.onSwitchChangeListener = listener
    }

    interface OnSwitchChangeListener {
        /**
         * @param oldState true: on, false: off
         * @param newState true: on, false: off
         */
        fun onSwitchChanged(v: View, oldState: Boolean, newState: Boolean)
    }
}
