/*
 * Holds the lite-video save tip. The constructor inflates the layout and adds it to the parent at
 * once. The binding exposes the root and its text for callers to update.
 */
package com.netease.android.cloudgame.gaming.view.notify;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.gaming.R;

/**
 * Lite-video save progress tip, added to the notify layout on first use.
 */
public final class LiteVideoTipsHandler {

    /**
     * Implements ViewBinding so callers get the root through getRoot; the inflated layout root
     * must be a FrameLayout.
     */
    public static final class Binding implements ViewBinding {
        public final FrameLayout root;
        public final TextView gamingMobileSaveLiteVideosText;

        public Binding(FrameLayout root, TextView gamingMobileSaveLiteVideosText) {
            this.root = root;
            this.gamingMobileSaveLiteVideosText = gamingMobileSaveLiteVideosText;
        }

        @NonNull
        @Override
        public FrameLayout getRoot() {
            return root;
        }
    }

    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean showing = false;
    public final Binding binding;

    /**
     * Adds its view on construction, so each instance puts one more tip view in the parent.
     */
    public LiteVideoTipsHandler(FrameLayout parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaming_mobile_save_lite_videos, parent, false);
        parent.addView(view);
        binding = new Binding((FrameLayout) view, view.findViewById(R.id.gaming_mobile_save_lite_videos_text));
    }
}
