package com.huawei.it.xinsheng.app.video.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmevel.horizonSDK.HVTView;
import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.smallvideo.fragment.HorizonRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HorizonVideoActivityTest {

    @Test
    public void recordScreenStopsAtTheLicenceCheck() {
        ActivityController<HorizonVideoActivity> controller = Robolectric.buildActivity(HorizonVideoActivity.class).setup();
        HorizonVideoActivity activity = controller.get();
        HorizonRecordFragment record = (HorizonRecordFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HorizonRecordFragment.TAG);
        assertNotNull(record);
        assertTrue(record.getView().findViewById(R.id.camera_preview) instanceof HVTView);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        controller.pause().stop().destroy();
    }
}
