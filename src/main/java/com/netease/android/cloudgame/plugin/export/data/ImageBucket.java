/*
 * Describes a group of images by id, name and count, and moves it through an Android Parcel,
 * writing and reading the three fields in one fixed order.
 */
package com.netease.android.cloudgame.plugin.export.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.gaming.keymap.ExtFunctionsKt;

public final class ImageBucket implements Parcelable {
    public String id;
    public String name;
    public int count;

    /**
     * Leaves count at 0.
     */
    public ImageBucket(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in the same order that writeToParcel writes: id, name, count. Changing the order on
     * only one side would shift every later field.
     */
    public ImageBucket(Parcel in) {
        id = in.readString();
        name = in.readString();
        count = in.readInt();
    }

    public static final ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Creator<ImageBucket> {
        @Override
        public ImageBucket createFromParcel(Parcel in) {
            return new ImageBucket(in);
        }

        @Override
        public ImageBucket[] newArray(int size) {
            return new ImageBucket[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{id:" + id + ", name:" + name + ", count:" + count + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing when the destination is null.
        if (dest != null) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(count);
        }
    }

    /**
     * Equality depends only on the two ids, passed to equalsNonEmpty, and name and count play no
     * part.
     */
    @Override
    public boolean equals(Object o) {
        ImageBucket bucket = (ImageBucket) o;
        return ExtFunctionsKt.equalsNonEmpty(id, bucket != null ? bucket.id : null);
    }
}
