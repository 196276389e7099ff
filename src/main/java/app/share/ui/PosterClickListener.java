package app.share.ui;

import android.view.View;

/**
 * Takes taps on the poster image so they do not fall through to the dialog behind it.
 */
public final class PosterClickListener implements View.OnClickListener {
    public static final PosterClickListener INSTANCE = new PosterClickListener();

    @Override
    public void onClick(View view) {
    }
}
