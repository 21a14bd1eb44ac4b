/*
 * Plays one saved video file whose path arrives in the "videourl" intent extra, and offers
 * play/pause, scrubbing, deleting the file and sharing it to other apps. A Runnable posted on a
 * main-thread Handler pushes the playback position into the seek bar and the time label every 100
 * ms while playing, and each pause path removes it. onPause stores the position in savedPosition,
 * and onResume or a later prepare seeks back to it. Back, the back button and a confirmed delete
 * all end in goBack, which opens AVEMyCreation and finishes this screen.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jalralin.instashotvideoeditor.AdAdmob;
import com.jalralin.instashotvideoeditor.R;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.androidsizes.SizeFromVideoFile;
import com.jalralin.instashotvideoeditor.mycreation.AVEMyCreation;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Most view fields are bound inside onCreate only when the intent has extras, so without extras
 * they stay null; onPause and onResume check videoView for that reason.
 */
public class GlitchArtVideoPhotoPlayerActivityAfterSave extends AppCompatActivity {
    VideoView videoView;
    ImageView backButton, playPauseButton, moreButton;
    ImageView instagramButton, facebookButton, whatsappButton, deleteVideoButton;
    TextView currentDurationView, maxDurationView;
    SeekBar seekBar;
    Dialog deleteDialog;
    /**
     * Written by checkLanscape; width >= height counts as landscape, so a square 1080x1080 video
     * also gives true.
     */
    boolean isLandscape = false;
    /**
     * The color argument is a color resource id, resolved through ContextCompat;
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added and FLAG_TRANSLUCENT_STATUS cleared so that
     * setStatusBarColor applies to the bar.
     */
    public static void blackIconStatusBar(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity,color));
    }
    /**
     * Extra "index" 0 goes to AVEMyCreation; finish() removes this player so going back from the
     * list does not return here.
     */
    private void goBack() {
        Intent intent = new Intent(this, AVEMyCreation.class);
        intent.putExtra("index",0);
        startActivity(intent);
        finish();
    }
    /**
     * Prepares a temporary MediaPlayer synchronously just to read the frame size, e.g. 1920x1080
     * gives true and 720x1280 gives false. If any caught exception occurs, the previous
     * isLandscape value (initially false) is returned unchanged.
     */
    public boolean checkLanscape(Context context, Uri filepath) {
        MediaPlayer mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(context, filepath);
            mMediaPlayer.prepare();
            isLandscape = mMediaPlayer.getVideoWidth() >= mMediaPlayer.getVideoHeight();
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    isLandscape = width >= height;

                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (SecurityException e) {
            e.printStackTrace();

        }
        // Released after the try block so the player is freed whether preparation succeeded or
        // threw one of the caught exceptions.
        mMediaPlayer.release();
        return isLandscape;
    }

    /**
     * Replaces the default finish so system back always lands on the creation list instead of the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * handler is created on the main thread in onCreate; progressUpdater keeps reposting itself
     * until one of the removeCallbacks calls stops it.
     */
    Handler handler;
    Runnable progressUpdater;
    /**
     * Playback position in milliseconds, captured in onPause and applied in onResume and in the
     * prepared listener set by the play button.
     */
    int savedPosition=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_after_save);
        AdAdmob ad=new AdAdmob(this);
        ad.BannerAd(findViewById(R.id.banner),this);
        ad.FullscreenAd(this);
        moreButton = findViewById(R.id.iv_more);
        instagramButton = findViewById(R.id.iv_instagram);
        whatsappButton = findViewById(R.id.iv_whatsapp);
        facebookButton = findViewById(R.id.iv_facebook);
        playPauseButton = findViewById(R.id.play_pause_prev);
        handler = new Handler();
        // Seek bar progress is in milliseconds because its max is set to the duration once
        // prepared; the runnable reposts before updating the label so the loop continues at 100 ms
        // steps.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(videoView.getCurrentPosition());
                handler.postDelayed(this, 100);
                currentDurationView.setText(settIMER(videoView.getCurrentPosition()));
            }
        };

        // One dialog is built and reused for every delete request; its cancel and confirm views
        // come from the dialog layout, not the activity layout.
        deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.delete_dailog);
        cancelButton = deleteDialog.findViewById(R.id.cancel_btn);
        exitButton = deleteDialog.findViewById(R.id.exit_btn);

        // Everything that binds the video, its views and listeners depends on this extra; with no
        // extras only the ad, share and play views above are bound.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            final String videoPath = bundle.getString("videourl");
            // Content URI with authority packageName + ".provider", resolved once and used by the
            // share buttons on releases below N.
            final Uri providerUri = FileProvider.getUriForFile( this,getPackageName() + ".provider", new File(videoPath));
            // Dimensions from the file choose the layout: wider than tall fills the width with
            // wrapped height, while portrait and square videos fill the height instead.
            SizeFromVideoFile sizeFromVideoFile = new SizeFromVideoFile(videoPath);
            int width = sizeFromVideoFile.width();
            int height = sizeFromVideoFile.height();
            final File videoFile = new File(videoPath);
            videoView = findViewById(R.id.videoView);
            maxDurationView = findViewById(R.id.maxDuration);
            backButton = findViewById(R.id.back);
            currentDurationView = findViewById(R.id.currentDur);
            seekBar = findViewById(R.id.seekDur);
            deleteVideoButton = findViewById(R.id.delte_video);
            videoView.setVideoPath(videoPath);
            if (width > height) {
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            } else {
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            // Once prepared, the duration sets both the max label and the seek bar range, and the
            // view is moved to 100 ms before any playback starts.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    maxDurationView.setText(settIMER(mp.getDuration()));
                    seekBar.setMax(mp.getDuration());
                    videoView.seekTo(100);
                }
            });

            // Tapping the video toggles playback like the play button, but unlike it does not
            // replace the prepared listener.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        handler.removeCallbacks(progressUpdater);
                        playPauseButton.setImageResource(R.drawable.ic_play);
                    } else {
                        playPauseButton.setImageResource(R.drawable.ic_pause);
                        videoView.start();
                        handler.postDelayed(progressUpdater, 100);
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            deleteVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.show();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            // Confirming deletes the file at videoPath and returns through onBackPressed; the
            // boolean from delete() is ignored, so the screen closes even if deletion fails.
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    File fdelete = new File(videoPath);
                    fdelete.delete();
                    onBackPressed();
                }
            });

            // Starting here also replaces the prepared listener, so if the player prepares again
            // it seeks to savedPosition instead of 100 ms and leaves the seek bar max as last set.
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        handler.removeCallbacks(progressUpdater);
                        playPauseButton.setImageResource(R.drawable.ic_play);
                    } else {
                        playPauseButton.setImageResource(R.drawable.ic_pause);
                        videoView.start();
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                videoView.seekTo(savedPosition);
                            }
                        });
                        handler.postDelayed(progressUpdater, 100);
                    }
                }
            });

            // Only drags by the user seek the video; updates from progressUpdater arrive with
            // fromUser false, so they do not trigger a seek back into the player.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        videoView.seekTo(seekBar.getProgress());
                        currentDurationView.setText(settIMER(videoView.getCurrentPosition()));

                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Touching the bar pauses playback and stops the updater so it cannot move the
                    // thumb during a drag; nothing restarts playback on release, so the user must
                    // press play again.
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                    playPauseButton.setImageResource(R.drawable.ic_play);


                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // At the end the updater stops and the icon shows play; the bar keeps the last
            // position the updater wrote.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(progressUpdater);

                    playPauseButton.setImageResource(R.drawable.ic_play);

                }
            });

            // Each app button targets one package; if starting it throws, for example because the
            // app is not installed, the Play Store page for that package opens instead. The
            // read-URI grant lets the receiving app open the content URI.
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Uri videoUri;
                        // On N and later the URI is rebuilt from videoFile, otherwise the one from
                        // onCreate is reused; both come from the same FileProvider authority.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            videoUri = FileProvider.getUriForFile(GlitchArtVideoPhotoPlayerActivityAfterSave.this, getPackageName() + ".provider", videoFile);
                        } else {
                            videoUri = providerUri;
                        }
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("video/*");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        startActivity(whatsappIntent);
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                    }

                }
            });

            // Same flow as the WhatsApp button, aimed at the Facebook package.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri videoUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            videoUri = FileProvider.getUriForFile(GlitchArtVideoPhotoPlayerActivityAfterSave.this, getPackageName() + ".provider", videoFile);
                        } else {
                            videoUri = providerUri;
                        }
                        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                        facebookIntent.setType("video/*");
                        facebookIntent.setPackage("com.facebook.katana");
                        facebookIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        facebookIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        startActivity(facebookIntent);
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
                    }
                }
            });

            // Same flow as the WhatsApp button, aimed at the Instagram package.
            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri videoUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            videoUri = FileProvider.getUriForFile(GlitchArtVideoPhotoPlayerActivityAfterSave.this, getPackageName() + ".provider", videoFile);
                        } else {
                            videoUri = providerUri;
                        }
                        Intent instaIntent = new Intent(Intent.ACTION_SEND);
                        instaIntent.setType("video/*");
                        instaIntent.setPackage("com.instagram.android");
                        instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        instaIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        startActivity(instaIntent);
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android")));
                    }

                }
            });

            // No package is set, so the system chooser lists every app that accepts video; this
            // branch has no try block, and the app name is sent as the text extra.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri videoUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        videoUri = FileProvider.getUriForFile(GlitchArtVideoPhotoPlayerActivityAfterSave.this, getPackageName() + ".provider", videoFile);
                    } else {
                        videoUri = providerUri;
                    }
                    Intent moreIntent = new Intent(Intent.ACTION_SEND);
                    moreIntent.setType("video/*");
                    moreIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                    moreIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    moreIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                    startActivity(Intent.createChooser(moreIntent, "Share via"));
                }
            });
        }
    }
    /**
     * Bound in onCreate from the delete dialog's layout and used by its cancel and confirm
     * listeners.
     */
    TextView cancelButton, exitButton;

    /**
     * Pauses, stops the updater and records the position so returning to the screen can resume
     * from the same point.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            handler.removeCallbacks(progressUpdater);
            playPauseButton.setImageResource(R.drawable.ic_play);
            savedPosition = videoView.getCurrentPosition();
        }

    }

    /**
     * Only restores the position; playback stays paused and the icon keeps showing play until the
     * user starts it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.seekTo(savedPosition);
        }
    }

    // Formats a position in milliseconds as mm:ss, or hh:mm:ss from one hour on.
    public String settIMER(int millis) {
        // Returned unchanged as "00:00" if any formatting step throws.
        String hms = "00:00";
        try {
            if (millis >= 3600000) {
                try {
                    // Example 3725000 ms: hours 1, minutes 62 % 60 = 2, seconds 3725 % 60 = 5,
                    // giving "01:02:05".
                    hms = String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
                } catch (NumberFormatException e) {

                    System.out.println(millis);

                }
            } else {
                // Example 65000 ms: minutes 1 % 60 = 1, seconds 65 % 60 = 5, giving "01:05"; below
                // one hour the modulo on minutes changes nothing.
                hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
            }
        } catch (Exception e) {
        }
        return hms;
    }
}
