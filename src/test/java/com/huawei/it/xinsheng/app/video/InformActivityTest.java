/*
 * Drives the report screen from end to end against the test backend. The first test reaches
 * InformActivity from the video "more" popup and checks three things: an empty report is refused
 * with a toast before anything is sent, and the button stays usable; a padded text is accepted and
 * the screen closes. The second test opens the screen directly for an item the backend refuses. It
 * checks that 140 characters are rejected locally, and that 139 characters lock the send button
 * while the request runs, then unlock it with an error toast and keep the screen open.
 */
package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.huawei.it.xinsheng.app.video.holder.VideoEventMoreOperateHolderTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Report from the "more" popup: an empty text is refused unsent, a text the backend takes closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class InformActivityTest {

    @BeforeClass
    public static void backend() {
        // This runs before any test in the class, so the server property is set before AppConfigs
        // first reads it.
        TestBackend.start();
    }

    @Test
    public void reportRefusesEmptySendsTextAndCloses() {
        // Puts the user into shared preferences, because reporting requires a logged-in user.
        TestBackend.login(RuntimeEnvironment.getApplication());
        VideoEventMoreOperateHolderTest.openMore("1003").getContentView().findViewById(R.id.rl_video_event_report).performClick();
        // The report entry in the popup starts InformActivity; the intent must carry the item id.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1003", start.getStringExtra("infoId"));
        Activity inform = Robolectric.buildActivity(InformActivity.class, start).setup().get();

        // Clicks send with the content field still empty.
        inform.findViewById(R.id.btn_inform).performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(inform.getString(R.string.inform_none), ShadowToast.getTextOfLatestToast());
        // An empty report is refused without locking the button.
        assertTrue(inform.findViewById(R.id.btn_inform).isClickable());

        ((EditText) inform.findViewById(R.id.edt_inform_content)).setText("  画面与标题不符  ");
        // Sends text with leading and trailing spaces; the backend accepts it and the screen
        // finishes.
        inform.findViewById(R.id.btn_inform).performClick();
        TestBackend.await(inform::isFinishing);
        assertEquals(inform.getString(2047148543), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refuses140AndUnlocksWhenTheBackendRefuses() {
        TestBackend.login(RuntimeEnvironment.getApplication());
        // The screen is opened directly with item 9999, which the backend answers with a refusal.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InformActivity.class).putExtra("infoId", "9999").putExtra("title", "x");
        Activity inform = Robolectric.buildActivity(InformActivity.class, start).setup().get();
        EditText text = inform.findViewById(R.id.edt_inform_content);
        View send = inform.findViewById(R.id.btn_inform);

        // 140 characters is over the limit and is refused before any request is made.
        text.setText("举".repeat(140));
        send.performClick();
        // Only the main looper is run, because this refusal is local and no network reply is
        // awaited.
        ShadowLooper.idleMainLooper();
        assertEquals(inform.getString(R.string.inform_limit_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(send.isClickable());

        text.setText("举".repeat(139));
        send.performClick();
        // While a request is in flight, the button is not clickable, so a second tap cannot send
        // again.
        assertFalse(send.isClickable());
        // The button unlocks once the refusal arrives.
        TestBackend.await(send::isClickable);
        assertEquals(inform.getString(R.string.str_error), ShadowToast.getTextOfLatestToast());
        // A refused report keeps the screen open so the user can retry.
        assertFalse(inform.isFinishing());
    }
}
