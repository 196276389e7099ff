/*
 * Supplies Html with placeholder drawables at once and fills each one in when Glide finishes
 * loading the image from its source. Each image is shrunk to the TextView's content width when
 * wider, keeping its aspect ratio. Then the TextView's text is set again so the layout measures
 * the new bounds.
 */
package app.platform.misc;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of an HTML text into the TextView that shows it, scaled to its width at most,
 * and redraws the text once each image has arrived.
 */
public final class HtmlImageGetter implements Html.ImageGetter {
    private final TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Html needs a drawable right away, so an empty LevelListDrawable is returned and gets the
        // image as level 1 later.
        final LevelListDrawable holder = new LevelListDrawable();
        Glide.with(textView).asDrawable().load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // A 1200x800 image in a 600 px content width becomes 600x400; before layout the
                // width is 0 or less, so the image keeps its natural size.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                resource.setBounds(0, 0, width, height);
                holder.addLevel(1, 1, resource);
                holder.setBounds(0, 0, width, height);
                holder.setLevel(1);
                // Setting the same text again makes the TextView re-measure, so the span picks up
                // the placeholder's new bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }
}
