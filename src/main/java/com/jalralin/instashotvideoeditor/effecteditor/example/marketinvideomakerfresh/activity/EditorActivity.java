/*
 * Sets up the editor screen. It reads the video's length and one frame per second, prepares a
 * player for the video and, when music is given, one for the music, and joins both timelines to
 * those players through their callback objects. The effect buttons record a FilterUsed from press
 * to release. A self-reposting task on the main-thread handler keeps the timelines and a held
 * effect in step with the video's position. The static fields are read and set from outside this
 * class as well, so onCreate resets the music state left by an earlier editor; onDestroy stops the
 * task and releases the players.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jalralin.instashotvideoeditor.R;
import com.jalralin.instashotvideoeditor.databinding.ActivityEditorBinding;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.config.FilterUsed;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.config.Media;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.filter.FilterTypesName;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.Music.MusicList;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.Music.MusicTime;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.EffectTimeline.EffectTimelineViewCallbackImplementation;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.EffectTimeline.Effect_TimelineView;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.MusicTimeline.MusicTimelineViewCallbackImplementation;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.MusicTimeline.Music_TimelineView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The editor screen, started with the video's path in extra "videourl" and optionally a music
 * file's path in "musicurl". It hosts the effect and music timelines, joined to a player for the
 * video and one for the music.
 */
public class EditorActivity extends AppCompatActivity {
    /** True while the effect timeline flings. */
    public static boolean trimmerTimelineScrolling = false;
    /** True while the music timeline flings. */
    public static boolean musicTimelineScrolling = false;
    /** The music item last touched on the music timeline. */
    public static MusicTime selectedmusicFinal;

    /**
     * Set first in onCreate. Every listener and the follow task reach the views through it.
     */
    ActivityEditorBinding binding;
    SimpleExoPlayer videoPlayer;
    /**
     * Null when the intent carries no music path; the play toggle and onDestroy check for that.
     */
    SimpleExoPlayer musicPlayer;
    /**
     * Handed once to the effect timeline in onCreate. Finished effects are only ever appended to
     * it, and it is never replaced by a new list.
     */
    final List<FilterUsed> effects = new ArrayList<>();
    /** The effect whose button is held; an empty one when none is. */
    FilterUsed pendingEffect = new FilterUsed(0, 0, 0);
    /**
     * Set on a button's ACTION_DOWN and cleared on its UP or CANCEL. follow reads it to decide
     * whether to stretch pendingEffect.
     */
    boolean effectHeld;
    /**
     * Created on the thread that runs onCreate, so follow runs on the main looper.
     */
    final Handler handler = new Handler();

    /**
     * Every 100 ms while the video plays, the timelines that aren't flinging follow it; a held
     * effect reaches to the video's position.
     */
    private final Runnable follow = new Runnable() {
        @Override
        public void run() {
            // Read before the playing check, so a held effect also follows seeks made while the
            // video is paused.
            long position = videoPlayer.getCurrentPosition();
            if (videoPlayer.isPlaying()) {
                if (!trimmerTimelineScrolling) {
                    binding.effectTimeline.setCurrentTime(position);
                }
                if (!musicTimelineScrolling) {
                    binding.musicTimeline.setCurrentTime(position);
                }
            }
            // For example, a Glitch press at 4000 ms with playback now at 4300 ms leaves
            // pendingEffect spanning 4000 to 4300 after this tick.
            if (effectHeld) {
                pendingEffect.setTimeEnd(position);
            }
            // Reposts itself, so the loop keeps running until onDestroy removes it.
            handler.postDelayed(this, 100);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // musicFinal and selectedmusicFinal are static and outlive a previous editor, so they are
        // emptied before this edit adds its own music item.
        MusicList.musicFinal.clear();
        selectedmusicFinal = null;

        String videoUrl = getIntent().getStringExtra("videourl");
        String musicUrl = getIntent().getStringExtra("musicurl");
        // Gives 0 when the metadata can't be read, and every length below then starts from 0.
        long videoLength = durationOf(videoUrl);
        // One clip covering the whole file. It sits at 0 on the timeline, is trimmed from 0 to its
        // full length and carries per-second frames; a 30 000 ms video asks for 31 frames, at 0,
        // 1000, … 30 000 ms.
        List<Media> mediaList = Collections.singletonList(new Media(0, 0, videoLength, videoLength, framesOf(videoUrl, videoLength)));

        videoPlayer = playerFor(videoUrl);
        videoPlayer.setVideoSurfaceView(binding.videoSurface);
        if (musicUrl != null) {
            musicPlayer = playerFor(musicUrl);
            // The music item starts at 0 and is cut to the video's length. A 45 s track under a 30
            // s video ends at 30 000 ms, while a 20 s track keeps 20 000.
            MusicList.musicFinal.add(new MusicTime(0, Math.min(durationOf(musicUrl), videoLength)));
        }

        // Both callbacks get both players (musicPlayer may be null) and the same duration label.
        EffectTimelineViewCallbackImplementation effectCallback = new EffectTimelineViewCallbackImplementation(videoPlayer, musicPlayer);
        effectCallback.SetEndTimeTextView(binding.trimmedDuration);
        binding.effectTimeline.setCallback(effectCallback);
        binding.effectTimeline.setMode(Effect_TimelineView.ViewMode.EFFECT);
        binding.effectTimeline.setmediaList(mediaList);
        binding.effectTimeline.setGlitchCamEditorFilterUsedList(effects);
        binding.effectTimeline.setGlitchCamEditorFilterUsedTemp(pendingEffect);
        // Passes 0 and videoLength, the same bounds as the clip's trim.
        effectCallback.setTiming(0, videoLength);

        MusicTimelineViewCallbackImplementation musicCallback = new MusicTimelineViewCallbackImplementation(videoPlayer, musicPlayer);
        musicCallback.SetEndTimeTextView(binding.trimmedDuration);
        binding.musicTimeline.setCallback(musicCallback);
        binding.musicTimeline.setMode(Music_TimelineView.ViewMode.MUSIC);
        binding.musicTimeline.setmediaList(mediaList);
        // The music timeline gets the whole binding; the tests show that touching a marker updates
        // musicVolumeTextview.
        binding.musicTimeline.setBindingEditor(binding);

        binding.playPause.setOnClickListener(v -> {
            // The video player's playWhenReady alone decides the new state, and the music player
            // is set to match rather than toggled itself, so the two never disagree after a click.
            boolean play = !videoPlayer.getPlayWhenReady();
            videoPlayer.setPlayWhenReady(play);
            if (musicPlayer != null) {
                musicPlayer.setPlayWhenReady(play);
            }
            binding.playPause.setImageResource(play ? R.drawable.ic_pause : R.drawable.ic_play);
        });

        binding.musicVolumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Nothing changes until a music marker has been touched.
                if (selectedmusicFinal == null) {
                    return;
                }
                // Progress is taken as a percentage: 40 is stored as 40, shown as "40 %" and given
                // to the player as volume 0.4f.
                selectedmusicFinal.setVolume(progress);
                binding.musicVolumeTextview.setText(progress + " %");
                musicPlayer.setVolume(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // One button per effect type. The loop bound comes from color while name is indexed with
        // the same type, so the two arrays have to be the same length.
        for (int type = 0; type < FilterTypesName.color.length; type++) {
            // Copied into a final local, so each listener captures its own type.
            final int filterType = type;
            TextView button = new TextView(this);
            button.setText(FilterTypesName.name[type]);
            button.setTextColor(Color.WHITE);
            button.setPadding(24, 24, 24, 24);
            button.setBackgroundColor(Color.parseColor(FilterTypesName.color[type]));
            // A touch listener rather than a click one, because the effect lasts exactly as long
            // as the button is held.
            button.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long position = videoPlayer.getCurrentPosition();
                    // Starts and ends at the press position; follow stretches the end while the
                    // button stays down.
                    pendingEffect = new FilterUsed(filterType, position, position);
                    effectHeld = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL is handled like UP, so an interrupted press still records its effect
                    // and doesn't leave effectHeld set.
                    pendingEffect.setTimeEnd(videoPlayer.getCurrentPosition());
                    effects.add(pendingEffect);
                    // A new zero-span placeholder takes its place, so the effect just added is no
                    // longer stretched by follow.
                    pendingEffect = new FilterUsed(0, 0, 0);
                    effectHeld = false;
                } else {
                    // Moves and other actions are consumed without touching the timeline.
                    return true;
                }
                // pendingEffect is a new object after both press and release, so the timeline is
                // handed it again each time.
                binding.effectTimeline.setGlitchCamEditorFilterUsedTemp(pendingEffect);
                return true;
            });
            // Width 0 with weight 1 shares the row equally among all the buttons.
            binding.effectButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Started last, once every field it reads has been set.
        handler.post(follow);
    }

    private SimpleExoPlayer playerFor(String path) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        // The path is a local file path, made into a file URI. prepare starts loading at once,
        // while playback waits for the play toggle's setPlayWhenReady(true).
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        player.prepare();
        return player;
    }

    /** A file's length in ms, or 0 when it can't be read. */
    private static long durationOf(String path) {
        // Any runtime failure yields 0, including a bad path or a missing duration key, where
        // parseLong gets null and throws NumberFormatException. The retriever is released either
        // way.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** A frame for each second of the video; frames that can't be had are left out. */
    private static List<Bitmap> framesOf(String path, long length) {
        // A failure partway through keeps the frames already read.
        List<Bitmap> frames = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            for (long time = 0; time <= length; time += 1000) {
                // Loop times are in ms but getFrameAtTime takes microseconds, hence the factor
                // 1000: time 3000 asks for 3 000 000 µs, taken at the nearest sync frame.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    frames.add(frame);
                }
            }
        } catch (RuntimeException ignored) {
        } finally {
            release(retriever);
        }
        return frames;
    }

    /**
     * Swallows any exception from release, so cleanup inside a finally block can't replace the
     * value already being returned.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // follow is removed before the players are released, so it can't read a released player.
        handler.removeCallbacks(follow);
        videoPlayer.release();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }
}
