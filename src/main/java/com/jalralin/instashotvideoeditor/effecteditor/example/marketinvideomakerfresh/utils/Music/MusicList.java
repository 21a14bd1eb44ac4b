/*
 * A single static list shared by EditorActivity, the music timeline and the tests; EditorActivity
 * empties it in each onCreate.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.Music;

import java.util.ArrayList;
import java.util.List;

/** The music items of the current edit. */
public class MusicList {
    public static List<MusicTime> musicFinal = new ArrayList<>();
}
