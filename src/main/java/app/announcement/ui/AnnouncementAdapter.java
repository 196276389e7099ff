/*
 * Feeds announcements to a RecyclerView through HeaderFooterAdapter's content hooks, one plain
 * TextView row per item. Each bind shows the short title, or the full title when the short one is
 * empty, and marks the row selected when its id matches selectedItem's. It also sets a click
 * handler that passes the row and its item to itemClickListener. Assigning selectedItem or
 * itemClickListener does not redraw anything by itself; rows pick up the new values on their next
 * bind.
 */
package app.announcement.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;

import app.zennorio.layout.HeaderFooterAdapter;

import java.util.List;

/**
 * The announcement titles of the dialog's left list; the selected one is drawn selected and a
 * click reports the item.
 */
public final class AnnouncementAdapter extends HeaderFooterAdapter<AnnouncementAdapter.ItemHolder, MicroAnnouncements.Announcement> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, MicroAnnouncements.Announcement item);
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public ItemHolder(TextView itemView) {
            super(itemView);
            titleView = itemView;
        }
    }

    public OnItemClickListener itemClickListener;
    public MicroAnnouncements.Announcement selectedItem;

    public AnnouncementAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewType(int idx) {
        return 0;
    }

    @Override
    public ItemHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindContentViewHolder(ItemHolder holder, int pos, List<Object> payloads) {
        final MicroAnnouncements.Announcement item = contentItems.get(pos);
        holder.titleView.setText(TextUtils.isEmpty(item.shortTitle) ? item.title : item.shortTitle);
        // Matching is by id rather than by reference, so a reloaded copy of the selected
        // announcement still shows as selected; a null selectedItem selects no row.
        holder.titleView.setSelected(selectedItem != null && TextUtils.equals(selectedItem.id, item.id));
        // The listener field is read at click time, not bind time, so a listener set after binding
        // still gets clicks; while it is null, clicks are dropped.
        holder.titleView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item);
            }
        });
    }
}
