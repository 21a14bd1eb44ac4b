package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.Music.MusicTime;

/**
 * The editor screen, which hosts the effect and music timelines.
 */
public class EditorActivity extends AppCompatActivity {
    /** True while the effect timeline flings. */
    public static boolean trimmerTimelineScrolling = false;
    /** True while the music timeline flings. */
    public static boolean effectTimelineScrolling = false;
    /** The music item last touched on the music timeline. */
    public static MusicTime selectedmusicFinal;
}
