/*
 * Reads a video's stored width, height and rotation once, in the constructor, and keeps the size
 * as shown; the getters only return the stored values.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.androidsizes;

import android.media.MediaMetadataRetriever;

/**
 * The size of a video file as it is shown: width and height are swapped for a video recorded
 * with a rotation of 90 or 270 degrees. Both are 0 when the file's metadata can't be read.
 */
public class SizeFromVideoFile {
    private int width;
    private int height;

    public SizeFromVideoFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing key hands parseInt a null string, which throws NumberFormatException.
            // That, or a path setDataSource rejects, lands in the catch and leaves 0 by 0.
            int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Rotation is compared as text and a missing value counts as not turned. A 1920 by
            // 1080 file with rotation "90" reports width 1080 and height 1920.
            boolean turned = "90".equals(rotation) || "270".equals(rotation);
            width = turned ? h : w;
            height = turned ? w : h;
        } catch (RuntimeException e) {
            width = 0;
            height = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
