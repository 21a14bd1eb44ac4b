/*
 * Runs in a fixed order: it stages the video in device storage, registers its media facts with
 * Device, builds the intent, optionally stages and registers music, then starts the screen. After
 * that it lets the main looper run for a second before printing labels and capturing the window.
 * The media facts have to be registered before the screen starts, because the editor reads them in
 * onCreate.
 */
package com.jalralin.instashotvideoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.activity.EditorActivity;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.activity.GlitchArtVideoPhotoPlayerActivityAfterSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The app's start, not a test (surefire's default run skips this name): opens a screen as Android
 * does, with its intent and extras, under Robolectric. It does the device's part: the video is
 * kept in the device's external storage, and the media framework reports its size, length and
 * frames (-Dwidth, -Dheight, -Dduration in ms) and that it is prepared. It prints the screen's
 * labels and writes the screen to target/screen.png.
 * By default it opens the editor, on -Dvideourl=PATH and, when given, -Dmusicurl=PATH (its length
 * -Dmusicduration); -Dscreen=player opens the saved-video player on -Dvideourl.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Any value other than "player", including none, opens the editor.
        boolean player = "player".equals(System.getProperty("screen", "editor"));
        // Without -Dvideourl the editor gets a generated silent WAV its ExoPlayer can load, and
        // the player gets an empty .mp4 whose details come only from the registered metadata.
        File video = onDevice(System.getProperty("videourl"), player ? "video.mp4" : "video.wav");
        // Registered under the copied path, which is the path the screen receives; the defaults
        // are 1280 by 720 and 30 000 ms.
        Device.video(video.getPath(), Integer.getInteger("width", 1280), Integer.getInteger("height", 720),
                Integer.getInteger("duration", 30_000));
        Class<? extends Activity> screen = player ? GlitchArtVideoPhotoPlayerActivityAfterSave.class : EditorActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("videourl", video.getPath());
        // Music is ignored when the player screen is chosen.
        if (!player && System.getProperty("musicurl") != null) {
            File music = onDevice(System.getProperty("musicurl"), null);
            // Only a length is registered for music; no size or frames are read from it.
            Device.audio(music.getPath(), Integer.getInteger("musicduration", 20_000));
            intent.putExtra("musicurl", music.getPath());
        }
        // setup drives the activity through create, start, postCreate, resume and visible, so
        // onCreate has already run and posted its repeating task.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        if (player) {
            VideoView videoView = activity.findViewById(R.id.videoView);
            // Robolectric's VideoView never prepares by itself, so the prepared listener the
            // screen registered is called by hand with a prepared MediaPlayer.
            shadowOf(videoView).getOnPreparedListener().onPrepared(Device.prepared(video.getPath()));
        }
        // Advances the main looper by a second, so the editor's 100 ms task runs about ten times
        // before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(activity);
    }

    /**
     * Copies the given file into the device's storage; without one, saves a silent WAV there
     * (which the editor's players can play) or, for the player, an empty file.
     */
    private static File onDevice(String path, String fallbackName) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The result of mkdirs is ignored; it returns false when the folder already exists.
        dir.mkdirs();
        if (path == null) {
            File made = new File(dir, fallbackName);
            // For example, the default "video.wav" writes a WAV as long as -Dduration (30 000 ms
            // by default), while "video.mp4" only creates an empty file. Music passes no fallback
            // name, so start calls this for music only when -Dmusicurl is set.
            if (fallbackName.endsWith(".wav")) {
                return Device.wav(made, Integer.getInteger("duration", 30_000));
            }
            made.createNewFile();
            return made;
        }
        // The copy keeps the source's file name and overwrites an earlier copy of the same name.
        File copy = new File(dir, new File(path).getName());
        Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
        printLabels(root);
        // Uses the size the decor view got from setup's layout; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Relative to the working directory, and FileOutputStream fails if the target folder
        // doesn't exist.
        File out = new File("target/screen.png");
        try (OutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }

    private static void printLabels(View view) {
        // isShown leaves out views that are hidden themselves or sit under a hidden parent, and a
        // view without an id prints with no prefix.
        if (view instanceof TextView && view.isShown()) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + id + ((TextView) view).getText());
        }
        // Recurses depth-first, so labels print in the order the views appear in the hierarchy.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printLabels(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
