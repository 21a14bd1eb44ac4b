package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.filter;

/**
 * The effect types; a FilterUsed's filter type is an index into these arrays.
 */
public class FilterTypesName {
    /** Each effect's word on its button. */
    public static final String[] name = {"Glitch", "Shake", "RGB", "VHS"};
    /** Each effect's colour on the timeline and on its button. */
    public static final String[] color = {"#E53935", "#1E88E5", "#43A047", "#8E24AA"};
}
