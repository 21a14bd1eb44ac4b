/*
 * One effect on the timeline. Its type and start are fixed at creation, while its end can move, so
 * EditorActivity can extend it while the effect's button is held.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.config;

/**
 * An effect applied from timeStart to timeEnd (milliseconds on the timeline). filterType indexes
 * FilterTypesName.
 */
public class FilterUsed {
    private final int filterType;
    private final long timeStart;
    private long timeEnd;

    public FilterUsed(int filterType, long timeStart, long timeEnd) {
        this.filterType = filterType;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    public int getFilterType() {
        return filterType;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    /**
     * The only mutator. EditorActivity calls it on each follow tick while the button is held and
     * once on release.
     */
    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }
}
