package com.netease.android.zennorio.gaming.view.menu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar of the in-game menu; its owner hands it to the menu's seek listeners.
 */
public class MenuSeekBarView extends AppCompatSeekBar {

    public MenuSeekBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
