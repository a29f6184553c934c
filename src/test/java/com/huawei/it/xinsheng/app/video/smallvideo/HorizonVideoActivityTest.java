/*
 * Follows the path from the video list's post button to the small-video recorder. It adds
 * MainVideoListOutFragment to a plain FragmentActivity, clicks the button, builds ThreadActivity
 * from the recorded intent, and checks that ThreadActivity requested HorizonVideoActivity for a
 * result. It then builds the recorder, which finishes with RESULT_CANCELED, hands that result back
 * to the composer, and checks that the composer finishes without starting a service.
 */
package com.huawei.it.xinsheng.app.video.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.garmevel.horizonSDK.HVTView;
import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.app.video.fragment.MainVideoListOutFragment;
import com.huawei.it.xinsheng.app.video.smallvideo.fragment.HorizonRecordFragment;
import com.huawei.it.xinsheng.lib.publics.bbs.activity.ThreadActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The post button opens the composer, which opens the recorder host by class name; the recorder stops at the licence check. */
@RunWith(RobolectricTestRunner.class)
public class HorizonVideoActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void postButtonOpensTheRecorderWhichStopsAtTheLicenceCheck() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its post button exists before the click.
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MainVideoListOutFragment()).commitNow();
        home.findViewById(R.id.iv_to_postvideo).performClick();
        Activity composer = Robolectric.buildActivity(ThreadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The composer started the recorder for a result; its shadow recorded that start instead
        // of launching the recorder.
        ShadowActivity.IntentForResult record = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(HorizonVideoActivity.class.getName(), record.intent.getComponent().getClassName());

        // No key is set, so HorizonSDK.init refuses and the camera of the record screen refuses in turn.
        ActivityController<HorizonVideoActivity> controller = Robolectric.buildActivity(HorizonVideoActivity.class, record.intent).setup();
        HorizonVideoActivity recorder = controller.get();
        HorizonRecordFragment fragment = (HorizonRecordFragment) recorder.getSupportFragmentManager()
                .findFragmentByTag(HorizonRecordFragment.TAG);
        // The record fragment's camera_preview is an HVTView, so the layout was inflated even
        // though the recorder then finishes.
        assertTrue(fragment.getView().findViewById(R.id.camera_preview) instanceof HVTView);
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        // The recorder is taken through the rest of its lifecycle before its result is handed
        // back.
        controller.pause().stop().destroy();

        // receiveResult delivers the canceled result and the recorder's result intent to the
        // composer's onActivityResult.
        shadowOf(composer).receiveResult(record.intent, Activity.RESULT_CANCELED, shadowOf(recorder).getResultIntent());
        assertTrue(composer.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
