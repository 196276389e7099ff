/*
 * Replaces each URLSpan in a TextView's text with a ClickableSpan over the same range and with the
 * same flags. The new span paints the link in the given colour, underlines it or not, and hands
 * its url to a LinkClickListener instead of opening it. Companion mirrors a Kotlin companion
 * object; its static seven-argument setupLinks forwards to the instance method and drops the extra
 * arguments.
 */
package app.common.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Turns the links of a TextView's text into spans of the given colour that report their url to a
 * listener instead of opening it.
 */
public final class LinkTextHelper {

    public interface LinkClickListener {
        void onLinkClick(View widget, String uri);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public final void setupLinks(TextView textView, boolean underline, int linkColor, LinkClickListener listener) {
            // Works on a copy of the current text, so the view changes only at the setText below.
            // Text with no URLSpan is set back unchanged but still gets the movement method.
            Spannable text = new SpannableString(textView.getText());
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                // The url is read before the span is removed, and each ClickableSpan captures its
                // own url.
                final String url = span.getURL();
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int flags = text.getSpanFlags(span);
                text.removeSpan(span);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // With a null listener, the links are still coloured but clicking them
                        // does nothing.
                        if (listener != null) {
                            listener.onLinkClick(widget, url);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(linkColor);
                        paint.setUnderlineText(underline);
                    }
                }, start, end, flags);
            }
            textView.setText(text);
            // Without LinkMovementMethod, taps on the spans would never reach their onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * The default-argument form: bit 16 leaves out the unused fifth argument.
         */
        public static void setupLinks(Companion companion, TextView textView, boolean underline, int linkColor, LinkClickListener listener, Object unused, int mask) {
            companion.setupLinks(textView, underline, linkColor, listener);
        }
    }
}
