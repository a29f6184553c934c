/*
 * Follows video watch history from end to end. The test plays video 1021 so the player records it
 * under mask 20001, then closes the player. It opens the history screen and checks that the entry
 * shows the title and the user's mask name. It then replays the entry, opens search from the right
 * button and clears the history. Clearing only happens after the confirmation dialog's positive
 * button is pressed, and it must empty both the list on screen and the stored history.
 */
package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.huawei.it.xinsheng.lib.publics.publics.history.HistoryType;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Watch history: the player records what is played, the history lists it, replays it and clears it. */
@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void playedVideoIsListedReplayedAndClearedAfterAsking() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.login(app);
        // Routes to the player for video 1021 through the app's own navigation helper.
        ActivitySkipUtils.videoPlayVodSkip(app, "1021");
        ActivityController<XsVideoPlayerActivity> player = Robolectric.buildActivity(XsVideoPlayerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The player writes history asynchronously, so the test waits until it appears under the
        // logged-in mask.
        TestBackend.await(() -> !HistoryType.VIDEO.getHistories("20001").isEmpty());
        // Takes the player through its full teardown before the history screen opens.
        player.pause().stop().destroy();

        ActivitySkipUtils.videoHistoryActivitySkip(app);
        Activity history = Robolectric.buildActivity(VideoHistoryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View screen = history.getWindow().getDecorView();
        // The title line must be directly followed by the logged-in mask name.
        TestBackend.await(() -> TestBackend.screenText(screen).contains("推理加速\n追风少年"));

        ListView list = UploadVideoListActivityTest.find(screen, ListView.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent replay = shadowOf(history).getNextStartedActivity();
        assertEquals(XsVideoPlayerActivity.class.getName(), replay.getComponent().getClassName());
        // Replaying passes the same id in the "zdata" extra.
        assertEquals("1021", replay.getStringExtra("zdata"));

        history.findViewById(R.id.btn_right).performClick();
        // The right button leads to search, not to another history action.
        assertEquals(ActivitySkipUtils.ACTION_SEARCH, shadowOf(history).getNextStartedActivity().getAction());

        history.findViewById(R.id.tv_clear_all).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the dialog is open, nothing has been cleared yet.
        assertTrue(ask.isShowing() && TestBackend.screenText(screen).contains("推理加速"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is already true, so this only runs the posted clearing work.
        TestBackend.await(() -> true);
        assertFalse(TestBackend.screenText(screen).contains("推理加速"));
        // Clearing empties the stored history as well as the list.
        assertTrue(HistoryType.VIDEO.getHistories("20001").isEmpty());
    }
}
