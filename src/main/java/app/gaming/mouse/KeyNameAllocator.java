package app.gaming.mouse;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

/**
 * Hands out the labels of combine keys: prefix + a number from 1 to 99. used is zero-based, so
 * label number n is used[n - 1].
 */
public final class KeyNameAllocator {
    public final String prefix;
    public int nextIndex = 0;
    public final boolean[] used = new boolean[99];

    public KeyNameAllocator(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The label number of the item's display text, or -1 when it is not prefix + number.
     */
    public int indexOf(@Nullable KeyMappingItem item) {
        return item == null ? -1 : parseIndex(item.display);
    }

    public int parseIndex(@Nullable String label) {
        if (TextUtils.isEmpty(label) || prefix == null || !label.startsWith(prefix)) {
            return -1;
        }
        try {
            return Integer.parseInt(label.substring(prefix.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void reserve(int index) {
        if (index >= 1 && index <= 99) {
            used[index - 1] = true;
        }
    }

    public void release(int index) {
        if (index >= 1 && index <= 99) {
            used[index - 1] = false;
            nextIndex = Math.min(nextIndex, index - 1);
        }
    }
}
