/*
 * Feeds Robolectric's media shadows what a real decoder would read from a file, keyed by the
 * file's path. Code that later opens that same path through MediaMetadataRetriever or MediaPlayer
 * then sees these values. The registrations must therefore happen before the screen under test
 * opens the file.
 */
package com.jalralin.instashotvideoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The device's part that Robolectric lacks: what the media framework would read from a file.
 * Used by the start (AppStart) and the tests.
 */
public final class Device {
    /**
     * Not instantiable; every member is static.
     */
    private Device() {
    }

    /** Tells the media shadows a video's size, its length and a plain frame for each second. */
    public static void video(String path, int width, int height, int durationMs) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        audio(path, durationMs);
        // Registers frames at 0, 1, … durationMs/1000 seconds, matching the per-second times
        // EditorActivity asks for; 30 000 ms registers 31 frames.
        for (int second = 0; second * 1000 <= durationMs; second++) {
            Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
            // % binds before +, so red is 40 + (second·30 mod 180): 70 at second 7, and never
            // outside 40 to 190. Green 90 and blue 140 stay fixed, which lets tests recognise a
            // frame pixel.
            frame.eraseColor(Color.rgb(40 + second * 30 % 180, 90, 140));
            ShadowMediaMetadataRetriever.addFrame(path, second * 1_000_000L, frame);
        }
    }

    /** Tells the media shadows a file's length, as for a music file. */
    public static void audio(String path, int durationMs) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // Registered with both shadows: with the retriever for duration reads, and with the media
        // player for a player prepared on this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Writes a silent WAV file of the given length, which ExoPlayer plays under Robolectric. */
    public static File wav(File file, int durationMs) throws IOException {
        int rate = 8000;
        // 8000 samples per second of 16-bit mono is 16 000 bytes per second, so 30 000 ms gives
        // 480 000 data bytes. The int product stays in range only up to 134 217 ms.
        int bytes = rate * 2 * durationMs / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The 44-byte header, little-endian. The RIFF size is 36 plus the data; the 16-byte fmt
        // chunk holds PCM format 1, one channel, the rate, the byte rate rate·2, block align 2 and
        // 16 bits; the data chunk's size follows. The samples stay zero from allocate, which is
        // silence.
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    /** A media player prepared on the file, as a VideoView hands to its prepared listener. */
    public static MediaPlayer prepared(String path) throws IOException {
        MediaPlayer player = new MediaPlayer();
        // prepare runs through ShadowMediaPlayer, which takes the length that audio or video
        // registered for this path.
        player.setDataSource(path);
        player.prepare();
        return player;
    }
}
