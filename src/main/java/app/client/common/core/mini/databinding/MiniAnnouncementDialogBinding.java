/*
 * Holds the announcement dialog's views exactly as the constructor receives them: the close icon,
 * the list of titles, and the detail pane with its scroll container, background, title and body.
 * Nothing is inflated or looked up here, so the caller must pass every view already found. getRoot
 * returns the outer FrameLayout, and that frame is what gets shown as the dialog's content.
 */
package app.client.common.core.mini.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

/**
 * Views of mini_announcement_dialog.
 */
public final class MiniAnnouncementDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final AppCompatImageView annoClose;
    public final ScrollView annoContentScroll;
    public final View annoDetailBg;
    public final TextView annoDetailContent;
    public final AutoFontTextView annoDetailTitle;
    public final RecyclerView annoItemList;

    /**
     * Parameters are positional and several share a type, so a misordered call still compiles and
     * wires the wrong view.
     */
    public MiniAnnouncementDialogBinding(FrameLayout rootView, AppCompatImageView annoClose, ScrollView annoContentScroll,
                                         View annoDetailBg, TextView annoDetailContent, AutoFontTextView annoDetailTitle,
                                         RecyclerView annoItemList) {
        this.rootView = rootView;
        this.annoClose = annoClose;
        this.annoContentScroll = annoContentScroll;
        this.annoDetailBg = annoDetailBg;
        this.annoDetailContent = annoDetailContent;
        this.annoDetailTitle = annoDetailTitle;
        this.annoItemList = annoItemList;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
