/*
 * One clip of the edit as the timeline views see it: where it sits on the timeline, the part kept
 * within the file, the file's length and its frames. Position, length and frames are fixed; only
 * the two trim bounds change after construction.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.config;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A video on the editor's timeline. All times are milliseconds: startTimeLine is where the clip
 * begins on the timeline, startTrim and endTrim bound the kept part within the file.
 */
public class Media {
    private final long startTimeLine;
    private long startTrim;
    private long endTrim;
    /**
     * EditorActivity passes the same value as the first endTrim, so a clip starts untrimmed.
     */
    private final long fileDurationMs;
    /**
     * Kept as given, not copied; EditorActivity fills it with up to one frame per second of the
     * file.
     */
    private final List<Bitmap> imageList;

    public Media(long startTimeLine, long startTrim, long endTrim, long fileDurationMs, List<Bitmap> imageList) {
        this.startTimeLine = startTimeLine;
        this.startTrim = startTrim;
        this.endTrim = endTrim;
        this.fileDurationMs = fileDurationMs;
        this.imageList = imageList;
    }

    public long getStartTimeLine() {
        return startTimeLine;
    }

    public long getStartTrim() {
        return startTrim;
    }

    public void setStartTrim(long startTrim) {
        this.startTrim = startTrim;
    }

    public long getEndTrim() {
        return endTrim;
    }

    public void setEndTrim(long endTrim) {
        this.endTrim = endTrim;
    }

    public long getFileDurationMs() {
        return fileDurationMs;
    }

    /** The video's frames, in order, one for each stretch of the timeline. */
    public List<Bitmap> getImageList() {
        return imageList;
    }
}
