/*
 * Drives EditorActivity under Robolectric by touching its timelines and buttons, then checks
 * player positions, the shared static state and drawn pixels. Each test opens the editor through
 * open, which writes silent WAV files, registers their media facts with Device and waits until the
 * video player is ready; close then destroys the activity. Expected positions come from msPerPx,
 * which takes the timeline's full width to stand for 10 s. Drags hold for 210 ms so that they
 * count as scrolls, while a bare DOWN and UP count as a fling.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.jalralin.instashotvideoeditor.Device;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.Music.MusicList;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.Music.MusicTime;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.EffectTimeline.Effect_TimelineView;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.MusicTimeline.Music_TimelineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A 320 dp wide mdpi screen is 320 px wide, so touch x 160 is its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class EditorActivityTest {
    private ActivityController<EditorActivity> controller;
    private EditorActivity editor;
    private float msPerPx;

    /**
     * The fling flags are static and a previous test can leave them set, so they are cleared
     * before each test.
     */
    @Before
    public void noFling() {
        EditorActivity.trimmerTimelineScrolling = false;
        EditorActivity.musicTimelineScrolling = false;
    }

    /** Releases the players, so that no test's player threads slow the next one. */
    @After
    public void close() {
        controller.destroy();
    }

    /** Opens the editor on a 30 s video and, with music, a 20 s music file. */
    private void open(boolean withMusic) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The video is a WAV so ExoPlayer can really prepare and play it, while Device.video
        // supplies the 640 by 360 size and the frames the retriever reads.
        File video = Device.wav(new File(dir, "video.wav"), 30_000);
        Device.video(video.getPath(), 640, 360, 30_000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("videourl", video.getPath());
        if (withMusic) {
            File music = Device.wav(new File(dir, "music.wav"), 20_000);
            Device.audio(music.getPath(), 20_000);
            intent.putExtra("musicurl", music.getPath());
        }
        controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        editor = controller.get();
        // For a 320 px wide timeline this is 31.25 ms per pixel, so a 100 px drag moves 3125 ms.
        msPerPx = 10_000f / editor.binding.effectTimeline.getWidth();
        // ExoPlayer prepares on its own threads, so the test polls instead of idling the looper
        // once.
        waitFor(() -> editor.videoPlayer.getPlaybackState() == Player.STATE_READY);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep plus a looper run, about 10 s, before the assertion
        // fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; x and y are in the view's own
        // coordinates.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A drag slower than a fling (over 200 ms from touch to release). */
    private static void drag(View view, float fromX, float toX, float y) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        // A real sleep between the move and the release, because idling the looper would not delay
        // the UP event.
        Thread.sleep(210);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private long position() {
        return editor.videoPlayer.getCurrentPosition();
    }

    @Test
    public void effectTimelineScrollsWithinTheTrimAndShowsTheLength() throws Exception {
        open(false);
        View timeline = editor.binding.effectTimeline;
        drag(timeline, 160, 260, 100);
        assertEquals(0, position());
        drag(timeline, 160, 60, 100);
        assertEquals((long) (100 * msPerPx), position());
        drag(timeline, 160, -5000, 100);
        drag(timeline, 160, 260, 100);
        assertEquals(30_000 - (long) (100 * msPerPx), position());
        // The label shows the trimmed span, here the whole 30 s, as minutes and seconds.
        assertEquals("00:30", editor.binding.trimmedDuration.getText().toString());
    }

    @Test
    public void quickSwipeOnTheEffectTimelineFlingsToTheTrimEnd() throws Exception {
        open(false);
        View timeline = editor.binding.effectTimeline;
        touch(timeline, MotionEvent.ACTION_DOWN, 300, 100);
        // DOWN then UP with no sleep in between makes a fast 200 px leftward swipe.
        touch(timeline, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(EditorActivity.trimmerTimelineScrolling);
        idle(1000);
        // After a second of looper time the fling has stopped at the 30 000 ms trim end, within 1
        // ms, and cleared its flag.
        assertEquals(30_000, position(), 1);
        assertFalse(EditorActivity.trimmerTimelineScrolling);
    }

    @Test
    public void effectTimelineDrawsFramesAppliedAndPendingEffectsAndRuler() throws Exception {
        open(false);
        View timeline = editor.binding.effectTimeline;
        View glitch = editor.binding.effectButtons.getChildAt(0);
        View shake = editor.binding.effectButtons.getChildAt(1);
        // Each 160 px left drag advances the playhead by 160·msPerPx, which is 5000 ms at 31.25 ms
        // per pixel.
        drag(timeline, 160, 0, 100);
        drag(timeline, 160, 0, 100);
        // Glitch is held across one more drag and closed by its UP, so it is applied. Shake is
        // then pressed and never released, so it stays the pending effect.
        touch(glitch, MotionEvent.ACTION_DOWN, 1, 1);
        drag(timeline, 160, 0, 100);
        touch(glitch, MotionEvent.ACTION_UP, 1, 1);
        touch(shake, MotionEvent.ACTION_DOWN, 1, 1);
        drag(timeline, 160, 80, 100);
        // Lets the follow task run once, so the held Shake's end reaches the position left by the
        // last drag.
        idle(100);

        Bitmap screen = drawn(timeline);
        // Near the top edge, x 40 falls on the applied Glitch and x 120 on the still-pending
        // Shake, each in its FilterTypesName colour.
        assertEquals(Color.parseColor("#E53935"), screen.getPixel(40, 4));
        assertEquals(Color.parseColor("#1E88E5"), screen.getPixel(120, 4));
        assertEquals(Color.WHITE, screen.getPixel(timeline.getWidth() / 2, 100));
        // Only green and blue are checked, since Device.video fixes them at 90 and 140 while red
        // changes with the second.
        int frame = screen.getPixel(40, 100);
        assertEquals(90, Color.green(frame));
        assertEquals(140, Color.blue(frame));
    }

    @Test
    public void musicMarkerSelectsShowsVolumeAndMovesKeepingItsLength() throws Exception {
        open(true);
        View timeline = editor.binding.musicTimeline;
        // open added one item, ending at 20 000 ms because the 20 s music file is shorter than the
        // 30 s video.
        MusicTime music = MusicList.musicFinal.get(0);
        assertEquals(20_000, music.getEndTime());
        // One draw fills the marker's rect; until then it is empty and the touch below couldn't
        // select the item.
        drawn(timeline);
        float x = timeline.getWidth() / 2f;
        touch(timeline, MotionEvent.ACTION_DOWN, x, 70);
        assertSame(music, EditorActivity.selectedmusicFinal);
        assertEquals("100 %", editor.binding.musicVolumeTextview.getText().toString());
        // A 32 px move shifts the start by 32·msPerPx and the end by the same amount, keeping 20
        // 000 ms.
        touch(timeline, MotionEvent.ACTION_MOVE, x + 32, 70);
        assertEquals((long) (32 * msPerPx), music.getStartTime());
        assertEquals(20_000, music.getEndTime() - music.getStartTime());
        // A move far to the right stops the start at 30 000 ms, the video's end, and the end
        // follows to 50 000.
        touch(timeline, MotionEvent.ACTION_MOVE, x + 5000, 70);
        assertEquals(30_000, music.getStartTime());
        assertEquals(20_000, music.getEndTime() - music.getStartTime());

        // setProgress calls the listener with fromUser false, which the listener doesn't check.
        editor.binding.musicVolumeSeek.setProgress(40);
        assertEquals(40, music.getVolume());
        assertEquals("40 %", editor.binding.musicVolumeTextview.getText().toString());
        assertEquals(0.4f, editor.musicPlayer.getVolume(), 0.001f);
    }

    @Test
    public void bothTimelinesScrollInTheirDefaultTrimMode() throws Exception {
        open(true);
        // Both timelines are switched to TRIM, to check that scrolling also works outside EFFECT
        // and MUSIC mode.
        editor.binding.effectTimeline.setMode(Effect_TimelineView.ViewMode.TRIM);
        editor.binding.musicTimeline.setMode(Music_TimelineView.ViewMode.TRIM);
        drag(editor.binding.effectTimeline, 160, 60, 100);
        assertEquals((long) (100 * msPerPx), position());
        drag(editor.binding.musicTimeline, 160, 260, 160);
        // Both timelines seek the same video player, so the 100 px right drag undoes the earlier
        // 100 px left one and returns to 0.
        assertEquals(0, position());
    }

    @Test
    public void musicTimelineScrollsAndFlingsBothPlayers() throws Exception {
        open(true);
        View timeline = editor.binding.musicTimeline;
        drag(timeline, 160, 60, 160);
        assertEquals((long) (100 * msPerPx), position());
        // The music player is seeked to the same position as the video.
        assertEquals(position(), editor.musicPlayer.getCurrentPosition());
        touch(timeline, MotionEvent.ACTION_DOWN, 100, 160);
        // A fast rightward swipe flings back toward the start, where it stops at 0.
        touch(timeline, MotionEvent.ACTION_UP, 300, 160);
        assertTrue(EditorActivity.musicTimelineScrolling);
        idle(1000);
        assertEquals(0, position());
        assertFalse(EditorActivity.musicTimelineScrolling);
    }

    @Test
    public void touchPausesBothAndResumesAfterTheSeekOnlyIfPlaying() throws Exception {
        open(true);
        View timeline = editor.binding.effectTimeline;
        // isPlaying needs a ready player, which open waited for.
        editor.binding.playPause.performClick();
        assertTrue(editor.videoPlayer.isPlaying());
        touch(timeline, MotionEvent.ACTION_DOWN, 160, 100);
        // A touch down pauses both players before any seek.
        assertFalse(editor.videoPlayer.getPlayWhenReady());
        assertFalse(editor.musicPlayer.getPlayWhenReady());
        touch(timeline, MotionEvent.ACTION_MOVE, 60, 100);
        Thread.sleep(210);
        touch(timeline, MotionEvent.ACTION_UP, 60, 100);
        // On release both players are at the same position, and they resume because they were
        // playing when the touch began.
        assertEquals(editor.videoPlayer.getCurrentPosition(), editor.musicPlayer.getCurrentPosition());
        assertTrue(editor.videoPlayer.getPlayWhenReady());
        assertTrue(editor.musicPlayer.getPlayWhenReady());

        // Paused this time, so after the same drag neither player resumes.
        editor.binding.playPause.performClick();
        drag(timeline, 160, 60, 100);
        assertFalse(editor.videoPlayer.getPlayWhenReady());
        assertFalse(editor.musicPlayer.getPlayWhenReady());
    }
}
