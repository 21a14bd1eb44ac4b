package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.interfaces;

/** Listener that the editor's timelines hold for touches on them. */
public interface GlitchArtVideoPhoto_OnViewTouchedListener {
}
