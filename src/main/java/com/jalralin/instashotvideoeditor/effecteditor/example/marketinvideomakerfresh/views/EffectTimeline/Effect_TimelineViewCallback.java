/*
 * Lets the timeline report trimmed length and bracket each seek with start and end.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.EffectTimeline;

public interface Effect_TimelineViewCallback {

    void setTiming(long startTime, long endTime);

    void onSeekStart ( long startSeek );

    void onSeekEnd ( long endSeek );

}
