/*
 * Carries an image's id, its path, url and savePath strings, the matching three for its thumbnail,
 * the full and thumbnail sizes, and the thumbnail position. All thirteen fields are flattened into
 * a Parcel and read back in one fixed order: seven strings, then six ints. toString prints every
 * field except width and height.
 */
package com.netease.android.cloudgame.plugin.export.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageInfo implements Parcelable {
    public String id;

    public String path;
    public String url;
    public String savePath;
    public String thumb;
    public String thumbUrl;
    public String thumbSavePath;

    public int width;
    public int height;
    public int thumbWidth;
    public int thumbHeight;
    public int thumbPosX;
    public int thumbPosY;

    /**
     * Leaves every string null and every number 0 until the caller sets them.
     */
    public ImageInfo() {
    }

    /**
     * Reads the seven strings and then the six ints in exactly the order writeToParcel writes
     * them. If the two orders differ, values land in the wrong fields, for example the url ending
     * up in path, and every int after it shifts by one.
     */
    public ImageInfo(Parcel in) {
        id = in.readString();
        path = in.readString();
        url = in.readString();
        savePath = in.readString();
        thumb = in.readString();
        thumbUrl = in.readString();
        thumbSavePath = in.readString();
        width = in.readInt();
        height = in.readInt();
        thumbWidth = in.readInt();
        thumbHeight = in.readInt();
        thumbPosX = in.readInt();
        thumbPosY = in.readInt();
    }

    public static final ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Creator<ImageInfo> {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{id:" + id +
                ", path:" + path +
                ", url:" + url +
                ", savePath:" + savePath +
                ",thumb:" + thumb +
                ", thumbUrl:" + thumbUrl +
                ", thumbSavePath:" + thumbSavePath +
                ",thumbSize:(" + thumbWidth + "," + thumbHeight + ")" +
                ", thumbPos(" + thumbPosX + "," + thumbPosY + ")}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing when the destination is null, so a reader would find none of the thirteen
        // fields.
        if (dest != null) {
            dest.writeString(id);
            dest.writeString(path);
            dest.writeString(url);
            dest.writeString(savePath);
            dest.writeString(thumb);
            dest.writeString(thumbUrl);
            dest.writeString(thumbSavePath);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(thumbWidth);
            dest.writeInt(thumbHeight);
            dest.writeInt(thumbPosX);
            dest.writeInt(thumbPosY);
        }
    }
}
