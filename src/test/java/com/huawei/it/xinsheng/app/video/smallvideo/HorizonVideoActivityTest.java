package com.huawei.it.xinsheng.app.video.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmevel.horizonSDK.HVTView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.app.video.fragment.MainVideoListOutFragment;
import com.huawei.it.xinsheng.app.video.smallvideo.constant.Constants;
import com.huawei.it.xinsheng.app.video.smallvideo.fragment.HorizonPreviewFragment;
import com.huawei.it.xinsheng.app.video.smallvideo.fragment.HorizonRecordFragment;
import com.huawei.it.xinsheng.lib.publics.bbs.activity.ThreadActivity;
import com.huawei.it.xinsheng.lib.publics.video.service.UploadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** J39-J40: the post button opens the composer, which opens the recorder host by class name; the preview of a recording; its result goes to the upload. */
@RunWith(RobolectricTestRunner.class)
public class HorizonVideoActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void postButtonOpensTheRecorderWhichStopsAtTheLicenceCheck() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MainVideoListOutFragment()).commitNow();
        home.findViewById(R.id.iv_to_postvideo).performClick();
        Activity composer = Robolectric.buildActivity(ThreadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult record = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(HorizonVideoActivity.class.getName(), record.intent.getComponent().getClassName());

        // No key is set, so HorizonSDK.init refuses and the camera of the record screen refuses in turn.
        ActivityController<HorizonVideoActivity> controller = Robolectric.buildActivity(HorizonVideoActivity.class, record.intent).setup();
        HorizonVideoActivity recorder = controller.get();
        HorizonRecordFragment fragment = (HorizonRecordFragment) recorder.getSupportFragmentManager()
                .findFragmentByTag(HorizonRecordFragment.TAG);
        assertTrue(fragment.getView().findViewById(R.id.camera_preview) instanceof HVTView);
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        controller.pause().stop().destroy();

        shadowOf(composer).receiveResult(record.intent, Activity.RESULT_CANCELED, shadowOf(recorder).getResultIntent());
        assertTrue(composer.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void previewLoopsMutedTurnsWithTheDeviceTogglesVolumeAndReturnsTheFiles() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, "video_20260101120000.mp4");
        File cover = new File(dir, "video_20260101120000.jpg");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(video.toURI().toString())), new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        ThreadActivity.postVideo(RuntimeEnvironment.getApplication());
        Activity composer = Robolectric.buildActivity(ThreadActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult record = shadowOf(composer).getNextStartedActivityForResult();
        // Without a licence the recorder never reaches its preview, so the host (as restored, with
        // no record fragment) is given the preview the way the record fragment starts it.
        ActivityController<HorizonVideoActivity> controller =
                Robolectric.buildActivity(HorizonVideoActivity.class, record.intent).create(new Bundle());
        HorizonVideoActivity activity = controller.get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Bundle args = new Bundle();
        args.putInt("mode", 1);
        args.putLong("duration", 1500);
        args.putInt("preview_orientation", 0);
        args.putSerializable("video_file", video);
        args.putSerializable("capture_file", cover);
        activity.startFragment(HorizonPreviewFragment.TAG, args);
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();

        View root = activity.getSupportFragmentManager().findFragmentByTag(HorizonPreviewFragment.TAG).getView();
        assertEquals("00:01", ((TextView) root.findViewById(R.id.tv_timer)).getText().toString());
        SimpleExoPlayer player = (SimpleExoPlayer) ((SimpleExoPlayerView) root.findViewById(R.id.player_view)).getPlayer();
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(0f, player.getVolume(), 0f);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());

        // Held sideways (two close readings): the host turns to landscape, and the preview takes the
        // landscape layout and a new player, muted again.
        for (int angle : new int[]{268, 272}) {
            double t = Math.toRadians(90 - angle);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{(float) (-9.8 * Math.cos(t)), (float) (9.8 * Math.sin(t)), 0}).build());
        }
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        SimpleExoPlayer landscape = (SimpleExoPlayer) ((SimpleExoPlayerView) ((ViewGroup) root.findViewById(R.id.video_layout))
                .getChildAt(0)).getPlayer();
        assertNotSame(player, landscape);
        player = landscape;
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(0f, player.getVolume(), 0f);

        root.findViewById(R.id.iv_volume).performClick();
        assertEquals(1f, player.getVolume(), 0f);

        root.findViewById(R.id.iv_done).performClick();
        TestBackend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(video, result.getSerializableExtra(Constants.KEY_VIDEO_FILE_PATH));
        assertEquals(cover, result.getSerializableExtra(Constants.KEY_CAPTURE_FILE_PATH));
        assertTrue(cover.length() > 0);

        // The composer hands both files to the upload.
        shadowOf(composer).receiveResult(record.intent, Activity.RESULT_OK, result);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(video.getPath(), upload.getStringExtra(UploadService.EXTRA_UPLOAD_VIDEO_URL));
        assertEquals(cover.getPath(), upload.getStringExtra(UploadService.EXTRA_UPLOAD_PIC));
    }
}
