/*
 * The mutable state of one music item. The music timeline moves its span and records where its
 * marker was drawn, and the editor's volume slider changes its volume through
 * EditorActivity.selectedmusicFinal.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.Music;

import android.graphics.Rect;

/**
 * A music item on the timeline, from startTime to endTime (milliseconds). rect holds where its
 * marker was last drawn; it stays empty until the first draw, so an undrawn item can't be
 * grabbed. volume is a percentage.
 */
public class MusicTime {
    private long startTime;
    private long endTime;
    private Rect rect = new Rect();
    private int color;
    /**
     * Starts at 100, which the volume label shows as "100 %" when the item is first selected.
     */
    private int volume = 100;

    public MusicTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Rect getRect() {
        return rect;
    }

    /**
     * Replaces the Rect object itself, so a Rect fetched earlier through getRect won't reflect
     * later draws.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
