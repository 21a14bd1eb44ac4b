/*
 * Keeps a video player and an optional audio player in step with the music timeline. At seek start
 * it records whether the video player was playing and pauses both players. At seek end it moves
 * both to the same time and resumes them only if the video was playing before. It also shows the
 * trimmed length as minutes and seconds, so SetEndTimeTextView must be called before setTiming.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.MusicTimeline;

import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.concurrent.TimeUnit;

public class MusicTimelineViewCallbackImplementation implements Music_TimelineViewCallback {

    SimpleExoPlayer player;
    SimpleExoPlayer audioPlayer;
    /**
     * Set by onSeekStart and read by onSeekEnd, so a seek end only resumes playback correctly
     * after a matching seek start.
     */
    private boolean isPlaying;
    TextView endTimeView;

    public MusicTimelineViewCallbackImplementation(SimpleExoPlayer player, SimpleExoPlayer audioPlayer) {
        this.player = player;
        this.audioPlayer = audioPlayer;
    }

    /**
     * The seconds part is total seconds minus the whole minutes, so 125000 ms gives 2 minutes and
     * 125 - 120 = 5 seconds, shown as "02:05". Minutes never wrap into hours, so 3700000 ms shows
     * as "61:40".
     */
    public static String formatTimeUnit_EchoMirror(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public void SetEndTimeTextView(TextView view) {
        endTimeView = view;
    }

    @Override
    public void onSeekEnd(long seekTime) {
        this.player.seekTo(seekTime);
        if (audioPlayer != null) {
            audioPlayer.seekTo(seekTime);
        }
        if (isPlaying) {
            this.player.setPlayWhenReady(true);
            if (audioPlayer != null) {
                audioPlayer.setPlayWhenReady(true);
            }
        }

    }

    @Override
    public void onSeekStart(long seekTime) {
        // Only the video player's state is sampled, and the audio player follows it on resume.
        isPlaying = this.player.isPlaying();
        this.player.setPlayWhenReady(false);
        if (audioPlayer != null) {
            audioPlayer.setPlayWhenReady(false);
        }
    }

    public void setSimpleExoPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setSimpleExoPlayerAudio(SimpleExoPlayer player) {
        this.audioPlayer = player;
    }

    @Override
    public void setTiming(long startTime, long endTime) {
        // The text shows the length of the range, so a range from 2000 to 7000 ms shows "00:05".
        endTimeView.setText(formatTimeUnit_EchoMirror(endTime - startTime));
    }
}
