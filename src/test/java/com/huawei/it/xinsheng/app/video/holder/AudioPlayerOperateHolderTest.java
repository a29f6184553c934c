/*
 * Drives the audio player holder as a host would. It loads the class by name, constructs it with a
 * Context, attaches it to the activity's content and gives it an AudioPost that asks for
 * audio-only auto play. Progress is measured by advancing Robolectric's main looper and comparing
 * WeLiveView positions, so a paused player shows an advance of 0. The first test reads the audio
 * URL of post 1001 from the backend servlet, then checks buffering, seeking, the play toggle and
 * pausing when audio focus is lost. The second test checks playback when the holder is given the
 * application context.
 */
package com.huawei.it.xinsheng.app.video.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.works.welive.WeLiveView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import z.td.component.holder.base.BaseHolder;

/** The audio widget as a host creates it by class name for an audio post, playing the post's audio URL from the backend. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerOperateHolderTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playsPausesSeeksAndPausesOnFocusLoss() throws Exception {
        String audioUrl;
        // The xinsheng.server system property names the test backend; the servlet's JSON carries
        // the URL under detailData.audioUrl.
        try (InputStream in = new URL(System.getProperty("xinsheng.server")
                + "/video/IntegrationVideoServlet?method=doQueryVideoAllInfo&infoId=1001").openStream()) {
            audioUrl = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("detailData").getString("audioUrl");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Because of the reflection, the test depends only on BaseHolder at compile time; a
        // renamed class or a missing (Context) constructor fails here at run time.
        BaseHolder<IVideoPlayerInfoable> holder = (BaseHolder<IVideoPlayerInfoable>) Class
                .forName("com.huawei.it.xinsheng.app.video.holder.AudioPlayerOperateHolder")
                .getConstructor(Context.class).newInstance(activity);
        holder.addSelf2View((ViewGroup) activity.findViewById(android.R.id.content));
        holder.setData(new AudioPost(audioUrl));
        View root = holder.getRootView();
        WeLiveView player = root.findViewById(R.id.uvv_player);
        SeekBar seekBar = root.findViewById(R.id.seb_player_progress);
        // Until the media is prepared, the buffering spinner is visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_player_center_buffing).getVisibility());

        // prepared: the buffering spin stops, it plays (auto play) and the bar takes the duration
        TestBackend.await(() -> player.getDuration() > 0);
        // Runs 133 ms more of main-looper time, so work posted with a delay after preparation has
        // run before the checks.
        ShadowLooper.idleMainLooper(133, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.iv_player_center_buffing).getVisibility());
        // The bar's maximum is set to the duration, 60000, which puts the middle of the bar at
        // 30000 below.
        assertEquals(60000, seekBar.getMax());
        assertTrue(advance(player) > 0);

        // dragging the bar to its middle seeks there
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Measuring at 800 px wide and then laying out gives the seek bar a real width; without
        // this, getWidth is 0 and x would be just the left padding.
        root.layout(0, 0, 800, root.getMeasuredHeight());
        // x is the middle of the track, the left padding plus half the width between the paddings;
        // for example, a bar 800 wide with paddings of 16 gives 16 + 768 / 2 = 400.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
        touch(seekBar, MotionEvent.ACTION_DOWN, x);
        touch(seekBar, MotionEvent.ACTION_UP, x);
        // Half of 60000 is 30000; the delta of 100 allows for the touch position being rounded to
        // a progress value.
        assertEquals(30000, player.getCurrentPosition(), 100);

        // the play button pauses and plays again
        View toggle = root.findViewById(R.id.iv_player_center_toggleplay);
        toggle.performClick();
        assertEquals(0, advance(player));
        toggle.performClick();
        assertTrue(advance(player) > 0);

        // another app takes the audio focus: it pauses
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The shadow AudioManager keeps the last focus request, so its listener can be called
        // directly with AUDIOFOCUS_LOSS, as a focus change from another app would.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(0, advance(player));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playsFromANonActivityContext() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseHolder<IVideoPlayerInfoable> holder = (BaseHolder<IVideoPlayerInfoable>) Class
                .forName("com.huawei.it.xinsheng.app.video.holder.AudioPlayerOperateHolder")
                .getConstructor(Context.class).newInstance(activity.getApplicationContext());
        holder.addSelf2View((ViewGroup) activity.findViewById(android.R.id.content));
        // Here the media URL is built directly from the server property instead of being read from
        // the post's detail.
        holder.setData(new AudioPost(System.getProperty("xinsheng.server") + "/media/v1001-bq.wav"));
        WeLiveView player = holder.getRootView().findViewById(R.id.uvv_player);
        TestBackend.await(() -> player.getDuration() > 0);
        ShadowLooper.idleMainLooper(133, TimeUnit.MILLISECONDS);
        assertTrue(advance(player) > 0);
        holder.getRootView().findViewById(R.id.iv_player_center_toggleplay).performClick();
        assertEquals(0, advance(player));
    }

    /** How far the player's position moves in one second. */
    private static int advance(WeLiveView player) {
        int before = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The tests compare this difference only with 0: above 0 means playing, exactly 0 means
        // paused.
        return player.getCurrentPosition() - before;
    }

    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and a y at half the height keeps the touch inside
        // the bar.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        // Recycling after dispatch returns the event to MotionEvent's pool.
        e.recycle();
    }

    /** The host's audio post: its URL, played on demand, audio only, from the start. */
    private static final class AudioPost implements IVideoPlayerInfoable {
        private final String url;

        AudioPost(String url) {
            this.url = url;
        }

        @Override
        public String zgetPlayUrl() {
            return url;
        }

        @Override
        public long zgetBookMarkTime() {
            // A bookmark of 0 starts playback from the beginning, and the setter below ignores its
            // value, so no position is kept between calls.
            return 0;
        }

        @Override
        public void zsetBookMarkTime(long bookMarkTime) {
        }

        @Override
        public int zgetVideoSourceType() {
            return 0;
        }

        @Override
        public boolean isAutoPlay() {
            // Auto play makes the player start once prepared, which both tests check with advance
            // > 0.
            return true;
        }

        @Override
        public boolean canOperate() {
            return true;
        }

        @Override
        public boolean isOnlyAudio() {
            return true;
        }
    }
}
