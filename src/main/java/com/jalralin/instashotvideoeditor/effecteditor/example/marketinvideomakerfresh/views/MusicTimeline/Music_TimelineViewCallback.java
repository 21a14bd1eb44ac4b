/*
 * Events the music timeline reports: seek start, seek end and trim-range changes.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.MusicTimeline;

public interface Music_TimelineViewCallback {
    void onSeekEnd(long seekTime);
    void setTiming(long startTime, long endTime);
    void onSeekStart(long seekTime);
}
