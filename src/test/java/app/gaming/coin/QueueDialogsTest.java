/*
 * Runs two dialogs inside a Robolectric activity with native graphics, so text is really measured
 * and wrapped. The queue dialog is built from a filled queue status, and its title's text and line
 * count are checked. The region dialog is opened through the dialog helper and then fetched as the
 * latest shown dialog.
 */
package app.gaming.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.android.cloud.push.data.DataQueueStatus;

import app.gaming.launcher.DialogHelper;
import app.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The queue and region dialogs are wide and tall enough to show their whole text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueDialogsTest {

    @Test
    public void theQueueDialogHoldsItsRankOnOneLineAndTheRegionDialogItsWholeMessage() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DataQueueStatus status = new DataQueueStatus();
        status.gameCode = "g1";
        status.gameType = "mobile";
        status.rankNumber = 12;
        status.rankQueueTime = 5;
        GameQueueResultDialog queue = new GameQueueResultDialog(status, activity);
        queue.show();
        // Showing the dialog posts its layout work to the main looper, and idling runs that work,
        // so the line count reflects laid-out text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Queue: Rank 12, Wait 5 min", queue.binding.titleText.getText().toString());
        assertEquals(1, queue.binding.titleText.getLineCount());

        DialogHelper.INSTANCE.showRegionSelectDialog(activity, "Near", null, "Quiet", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The helper call hands back no dialog here, so it is read from the shadow's record of the
        // most recent one.
        ConfirmDialog region = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(region.messageView.getLineCount() > 1);
        // Equal heights mean the scroll container grows to the whole message instead of clipping
        // part of it.
        assertEquals(region.messageView.getHeight(), region.contentScroll.getHeight());
    }
}
