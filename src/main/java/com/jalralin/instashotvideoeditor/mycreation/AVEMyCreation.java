package com.jalralin.instashotvideoeditor.mycreation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The list of the user's creations, which the player hands over to with the extra "index" (the
 * tab to show). Only the screen itself is part of this program so far: it opens, with no list.
 */
public class AVEMyCreation extends AppCompatActivity {
}
