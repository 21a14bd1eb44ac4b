/*
 * Keeps a video player and an optional audio player in step while the effect timeline is dragged.
 * A seek start pauses both and remembers whether video was playing. A seek end moves both to the
 * same position and resumes only if playback was running before. It also shows the trimmed length
 * as mm:ss in a text view.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.EffectTimeline;

import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.concurrent.TimeUnit;

public class EffectTimelineViewCallbackImplementation implements Effect_TimelineViewCallback {
    private boolean isPlaying;
    SimpleExoPlayer videoPlayer;
    SimpleExoPlayer audioPlayer;
    TextView endTimeTextView;


    public EffectTimelineViewCallbackImplementation(SimpleExoPlayer videoExoPlayer,SimpleExoPlayer audioExoPlayer) {
        videoPlayer = videoExoPlayer;
        audioPlayer = audioExoPlayer;
    }
    public static String formatTimeUnit_EchoMirror(long millis) {
        // Seconds are the remainder after whole minutes, so 125000 ms gives 02:05; minutes are not
        // capped at 59, so 3600000 ms gives 60:00.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
    /**
     * SetEndTimeTextView must have been called first, because the text view is dereferenced here.
     */
    @Override
    public void setTiming(final long startTime, final long endTime) {
        endTimeTextView.setText(formatTimeUnit_EchoMirror(endTime-startTime));
    }
    public void SetEndTimeTextView(TextView endTime){
        endTimeTextView = endTime;
    }
    @Override
    public void onSeekStart(long startSeek) {
        isPlaying = videoPlayer.isPlaying();
        videoPlayer.setPlayWhenReady(false);
        // The audio player is optional, and a null one is skipped here and in onSeekEnd.
        if(audioPlayer!=null)
            audioPlayer.setPlayWhenReady(false);

    }
    @Override
    public void onSeekEnd(long endSeek) {
        videoPlayer.seekTo(endSeek);
        if(audioPlayer !=null)
            audioPlayer.seekTo(endSeek);
        if(isPlaying){
            videoPlayer.setPlayWhenReady(true);
            if(audioPlayer!=null)
                audioPlayer.setPlayWhenReady(true);
        }
    }

    public void setSimpleExoPlayer(SimpleExoPlayer videoExoPlayer){
        videoPlayer = videoExoPlayer;
    }
    public void setSimpleExoPlayerAudio(SimpleExoPlayer audioExoPlayer){
        audioPlayer = audioExoPlayer;
    }


    }
