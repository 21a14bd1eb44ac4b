/*
 * Robolectric tests for the screen shown after a video is saved. Each test creates an empty file
 * under external storage, then open() starts the activity on that path and fires the VideoView's
 * prepared listener by hand. The tests then drive clicks, the seek bar, the looper clock and
 * lifecycle steps, and check the view state, the file and the intents started. The tests share the
 * fields set by open(), so a test that calls open() twice afterwards checks only the second
 * activity.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalralin.instashotvideoeditor.Device;
import com.jalralin.instashotvideoeditor.R;
import com.jalralin.instashotvideoeditor.mycreation.AVEMyCreation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GlitchArtVideoPhotoPlayerActivityAfterSaveTest {
    /**
     * An empty file made fresh before every test. The delete test checks that it is removed only
     * after the user confirms.
     */
    private File video;
    /**
     * Kept so that tests can drive pause and resume on the same activity that open() built.
     */
    private ActivityController<GlitchArtVideoPhotoPlayerActivityAfterSave> controller;
    private GlitchArtVideoPhotoPlayerActivityAfterSave activity;
    private VideoView videoView;

    @Before
    public void saveVideo() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has its own storage folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        video = new File(Environment.getExternalStorageDirectory(), "Movies/saved.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
    }

    private void open(int width, int height) throws Exception {
        // The 125000 ms length given here is what the later checks rely on: "02:05" as the label
        // (125 s) and as the seek bar maximum.
        Device.video(video.getPath(), width, height, 125_000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlitchArtVideoPhotoPlayerActivityAfterSave.class)
                .putExtra("videourl", video.getPath());
        controller = Robolectric.buildActivity(GlitchArtVideoPhotoPlayerActivityAfterSave.class, intent).setup();
        activity = controller.get();
        videoView = activity.findViewById(R.id.videoView);
        // Robolectric's VideoView never prepares media itself, so the prepared listener the
        // activity registered is called directly. The layout and duration checks in the tests
        // expect it to have run.
        shadowOf(videoView).getOnPreparedListener().onPrepared(Device.prepared(video.getPath()));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int playIcon() {
        // Gives the resource id the play button's drawable was inflated from, so tests can compare
        // it with R.drawable.ic_play or ic_pause.
        return shadowOf(((ImageView) activity.findViewById(R.id.play_pause_prev)).getDrawable()).getCreatedFromResId();
    }

    private void idle(long ms) {
        // The main looper is paused under Robolectric, so only advancing its clock lets posted
        // progress updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWideVideoFullWidthAndShowsItsLength() throws Exception {
        open(1920, 1080);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, videoView.getLayoutParams().height);
        assertEquals("02:05", text(R.id.maxDuration));
        assertEquals(125_000, ((SeekBar) activity.findViewById(R.id.seekDur)).getMax());
        // Expects the position at 100 ms, not 0, right after the prepared callback.
        assertEquals(100, videoView.getCurrentPosition());
    }

    @Test
    public void opensPortraitVideoFullHeight() throws Exception {
        open(1080, 1920);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, videoView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().height);
    }

    @Test
    public void playAndPauseMoveTheBarWhilePlaying() throws Exception {
        open(1920, 1080);
        click(R.id.play_pause_prev);
        assertTrue(videoView.isPlaying());
        assertEquals(R.drawable.ic_pause, playIcon());
        videoView.seekTo(61_500);
        idle(100);
        // The progress follows the player after one 100 ms tick; 61500 ms shows as "01:01" because
        // the seconds are truncated.
        assertEquals(61_500, ((SeekBar) activity.findViewById(R.id.seekDur)).getProgress());
        assertEquals("01:01", text(R.id.currentDur));

        // Clicking the video itself also toggles playback; here it pauses.
        videoView.performClick();
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.ic_play, playIcon());
        videoView.seekTo(70_000);
        idle(300);
        // The bar keeps 61500 although the player moved to 70000, showing that updates stop while
        // paused.
        assertEquals(61_500, ((SeekBar) activity.findViewById(R.id.seekDur)).getProgress());

        videoView.performClick();
        assertTrue(videoView.isPlaying());
        // Completion must reset the icon and, as the next check shows, stop the progress updates
        // just as a pause does.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(R.drawable.ic_play, playIcon());
        videoView.seekTo(80_000);
        idle(300);
        assertEquals(61_500, ((SeekBar) activity.findViewById(R.id.seekDur)).getProgress());
    }

    @Test
    public void draggingTheBarPausesAndSeeks() throws Exception {
        open(1920, 1080);
        click(R.id.play_pause_prev);
        SeekBar bar = activity.findViewById(R.id.seekDur);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.ic_play, playIcon());
        // A programmatic setProgress reports fromUser as false, so a user drag is imitated by
        // calling the listener with true.
        bar.setProgress(42_000);
        listener.onProgressChanged(bar, 42_000, true);
        // Seeking follows the bar value directly: 42000 ms becomes position 42000 and label
        // "00:42".
        assertEquals(42_000, videoView.getCurrentPosition());
        assertEquals("00:42", text(R.id.currentDur));
    }

    @Test
    public void deleteAsksAndOnlyConfirmDeletes() throws Exception {
        open(1920, 1080);
        click(R.id.delte_video);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancel must close the dialog while leaving the file and the screen as they were.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(video.exists());
        assertNull(nextStarted());

        click(R.id.delte_video);
        // The second click opens a new dialog, which getLatestDialog now returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertFalse(video.exists());
        assertEquals(AVEMyCreation.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesContentUriToAnInstalledApp() throws Exception {
        open(1920, 1080);
        click(R.id.iv_whatsapp);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/*", share.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.jalralin.instashotvideoeditor.provider", uri.getAuthority());
    }

    @Test
    public void missingShareTargetOpensItsStorePage() throws Exception {
        open(1920, 1080);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new android.content.pm.ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        // With this set, starting an intent that no activity resolves throws, so the share target
        // counts as not installed; only the store intent registered above resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.iv_facebook);
        // Only the data is compared, because the activity builds its own store intent.
        assertEquals(store.getData(), nextStarted().getData());
    }

    @Test
    public void moreSharesThroughTheChooser() throws Exception {
        open(1920, 1080);
        click(R.id.iv_more);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOpensTheCreationList() throws Exception {
        open(1920, 1080);
        click(R.id.back);
        Intent list = nextStarted();
        assertEquals(AVEMyCreation.class.getName(), list.getComponent().getClassName());
        // The list is opened with index 0.
        assertEquals(0, list.getIntExtra("index", -1));
        assertTrue(activity.isFinishing());

        // Builds a second activity; the fields now refer to it, so the following checks cover the
        // system back path separately.
        open(1920, 1080);
        activity.onBackPressed();
        assertEquals(AVEMyCreation.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingPausesAndComingBackReturnsToThePosition() throws Exception {
        open(1920, 1080);
        click(R.id.play_pause_prev);
        videoView.seekTo(7_000);
        controller.pause();
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.ic_play, playIcon());
        // Moving the player to 0 while paused proves that resume restores the 7000 ms saved on
        // pause rather than keeping the current position.
        videoView.seekTo(0);
        controller.resume();
        assertEquals(7_000, videoView.getCurrentPosition());
    }

    @Test
    public void publicCalls() throws Exception {
        open(1920, 1080);
        assertEquals("02:05", activity.settIMER(125_000));
        // 3599999 ms is 3599 s after truncation, the largest value still formatted without hours.
        assertEquals("59:59", activity.settIMER(3_599_999));
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s and gets the hour field.
        assertEquals("01:02:05", activity.settIMER(3_725_000));
        // A file that does not exist must give false and not throw.
        assertFalse(activity.checkLanscape(activity, Uri.fromFile(new File("missing.mp4"))));
        GlitchArtVideoPhotoPlayerActivityAfterSave.blackIconStatusBar(activity, android.R.color.black);
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void withoutExtrasTheScreenOpensInert() {
        ActivityController<GlitchArtVideoPhotoPlayerActivityAfterSave> bare =
                Robolectric.buildActivity(GlitchArtVideoPhotoPlayerActivityAfterSave.class).setup();
        Activity screen = bare.get();
        screen.findViewById(R.id.play_pause_prev).performClick();
        bare.pause().resume();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) screen.findViewById(R.id.play_pause_prev)).getDrawable()).getCreatedFromResId());
    }
}
