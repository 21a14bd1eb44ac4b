/*
 * Draws a scrolling music timeline: a thumbnail strip for the first media, a centre playhead, and
 * a marker and bar for each music clip in the shared MusicList. A window of timeFullWidth
 * milliseconds is centred on currentTime, so a time t is drawn at x = (t - (currentTime -
 * timeFullWidth / 2)) * viewWidth / timeFullWidth. A touch down picks a drag mode, a move scrolls,
 * trims or shifts the selected clip, and a quick release starts a decaying fling. Each of these
 * steps reports to the callback through onSeekStart, onSeekEnd and setTiming. setmediaList,
 * setCallback and setBindingEditor must be called first, because drawing and touch handling read
 * the first media, the callback and the binding.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.MusicTimeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.jalralin.instashotvideoeditor.R;
import com.jalralin.instashotvideoeditor.databinding.ActivityEditorBinding;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.activity.EditorActivity;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.config.Media;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.interfaces.GlitchArtVideoPhoto_OnViewTouchedListener;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.Music.MusicList;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.utils.Music.MusicTime;

import java.util.ArrayList;
import java.util.List;

public class Music_TimelineView extends SurfaceView {
    /**
     * Milliseconds shown across the full view width. With a 1000 px wide view each pixel stands
     * for 10 ms.
     */
    public static int timeFullWidth = 10000;
    public enum ViewMode {
        EFFECT(0), FILTER(1), TRIM(2), MUSIC(3);
        ViewMode(int mode) {
            this.mode = mode;
        }

        private final int mode;

    }

    private List<RectF> trimmers;
    public int maxScrollX = 0;
    public int scrollX = 0;
    public Rect leftRect = new Rect();
    public Rect rightRect = new Rect();
    /**
     * onDraw and every touch path read get(0), so this list needs at least one media before the
     * view draws or takes touches.
     */
    List<Media> mediaList = new ArrayList<>();

    /**
     * Holds the value that the drag offset is added to, captured at touch down. For trim handles
     * it is the trim time, and for a music clip it is the clip's end time.
     */
    private long trimTemp;
    /**
     * The touch-down point. Every drag offset is measured from its x.
     */
    private PointF startTouch;
    CountDownTimer flingTimer;
    /**
     * The y coordinate that splits the view: thumbnails are drawn from here to the bottom, and
     * music markers and bars are drawn above it.
     */
    int baselineY = 0;
    float touchDownX = 0, touchDownY = 0;
    float touchUpX = 0, touchUpY = 0;
    /**
     * Holds the touch-down timestamp until ACTION_UP replaces it with the elapsed milliseconds.
     */
    long touchDuration = 0;
    boolean flinging = false;
    private int bigTick = 10000;
    /**
     * The time in milliseconds under the centre playhead.
     */
    private long currentTime = 0;
    private long durationTime = 0;
    private long maxTime = 0;
    private GlitchArtVideoPhoto_OnViewTouchedListener glitchCamEditorOnViewTouchedListener;
    private ActivityEditorBinding bindingEditor;

    public enum DragMode {
        TRIMSTART(0), TRIMEND(0), SCROLL(1), STARTTIME(2), ENDTIME(2), DRAG_ITEM(3), DRAG_ITEM_MUSIC(4);
        DragMode(int mode) {
            this.mode = mode;
        }
        private final int mode;
    }



    private ViewMode mode = ViewMode.TRIM;
    private DragMode dragMode;
    private Canvas mCanvas;
    private int smallTick = 1000;
    /**
     * The value of currentTime at touch down, used as the base for SCROLL drags.
     */
    private long startTouchTime = 0;

    Music_TimelineViewCallback callback;
    /**
     * Index of the media changed by the trim-handle drags. Nothing in this class changes it from
     * 0.
     */
    private int trimIndex = 0;
    /**
     * Hit areas for the trim handles, tested in onTouchStart only while the mode is TRIM.
     */
    private Rect rectTrimStart = new Rect(), rectTrimEnd = new Rect();

    private int viewWidth;

    private int viewHeight;

    public Music_TimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public Music_TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Music_TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Music_TimelineView(Context context) {
        super(context);
        init();
    }

    public void init() {
        dragMode = DragMode.SCROLL;
        // SurfaceView skips onDraw by default, so drawing has to be enabled for this view to
        // render.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The drawing order sets the layering: thumbnails first, then the playhead, then music
        // markers on top.
        mCanvas = canvas;
        // drawCard ends with invalidate(), so every frame schedules the next one and the timeline
        // redraws continuously.
        drawCard(canvas,mediaList.get(0));
        drawTimeRuler(canvas);
        drawAudioItem(canvas);
    }

    private void drawAudioItem(Canvas canvas) {
        // Unselected clips are drawn in this loop with a translucent marker and bar. The selected
        // clip is skipped here and drawn afterwards, so it appears on top.
        for (MusicTime music : MusicList.musicFinal) {
            int color = Color.parseColor("#FF2626");
            // This is the time at the left edge. For example, with currentTime 20000 the left edge
            // is 15000, and on a 1000 px wide view a clip starting at 17000 is drawn at x = 200.
            float timeOffset = currentTime - (timeFullWidth / 2);
            float timeDurationPerPixel = (float) timeFullWidth / viewWidth;
            long audioRectStartTime = (long) (music.getStartTime() - timeOffset);
            long audioRectEndTime = (long) (music.getEndTime() - timeOffset);
            int audioRectStart = (int) (audioRectStartTime / timeDurationPerPixel);
            int audioRectEnd = (int) (audioRectEndTime / timeDurationPerPixel);
            // The selected clip is matched by reference, not by value.
            if (EditorActivity.selectedmusicFinal == null || EditorActivity.selectedmusicFinal != music) {
                Drawable image = getResources().getDrawable(R.drawable.container_fastscroll_popup_bg, null);
                // The marker is centred on the clip's start x with its bottom 30 px above the
                // baseline. Its rect is stored on the clip so that onTouchStart can hit-test it.
                Rect targetRect = new Rect(audioRectStart - image.getMinimumWidth() / 2, baselineY - image.getMinimumHeight() - 30, audioRectStart + image.getMinimumWidth() - image.getMinimumWidth() / 2, baselineY - 30);
                image.setBounds(targetRect);
                music.setRect(targetRect);
                image.mutate();
                image.setAlpha(150);
                music.setColor(color);
                image.draw(canvas);
                // A 10 px tall bar covering the clip's span, drawn at alpha 155 to set it apart
                // from the selected clip.
                drawRect(canvas, new Rect(audioRectStart, baselineY - 15, audioRectEnd, baselineY - 5), color, 155);
            }
        }
        if (EditorActivity.selectedmusicFinal != null) {
            int color = Color.parseColor("#FF2626");
            float timeOffset = currentTime - (timeFullWidth / 2);
            float timeDurationPerPixel = (float) timeFullWidth / viewWidth;
            long audioRectStartTime = (long) (EditorActivity.selectedmusicFinal.getStartTime() - timeOffset);
            long audioRectEndTime = (long) (EditorActivity.selectedmusicFinal.getEndTime() - timeOffset);
            int audioRectStart = (int) (audioRectStartTime / timeDurationPerPixel);
            int audioRectEnd = (int) (audioRectEndTime / timeDurationPerPixel);
            Drawable image = getResources().getDrawable(R.drawable.container_fastscroll_popup_bg, null);
            Rect targetRect = new Rect(audioRectStart - image.getMinimumWidth() / 2, baselineY - image.getMinimumHeight() - 30, audioRectStart + image.getMinimumWidth() - image.getMinimumWidth() / 2, baselineY - 30);
            image.setBounds(targetRect);
            EditorActivity.selectedmusicFinal.setRect(targetRect);
            // Only the selected clip's bar is cut at the first media's end trim, so it never
            // extends past the trimmed video.
            if(audioRectEnd>(mediaList.get(0).getEndTrim() - timeOffset) / timeDurationPerPixel){
                audioRectEnd = (int) ((mediaList.get(0).getEndTrim() - timeOffset) / timeDurationPerPixel);
            }
            image.mutate();
            image.draw(canvas);
            drawRect(canvas, new Rect(audioRectStart, baselineY - 15, audioRectEnd, baselineY - 5), color);
        }
    }

    private void drawCard(Canvas canvas, Media media) {
        long timeOffset = currentTime - (timeFullWidth / 2);
        // These are the trimmed start and end on the timeline, relative to the left edge of the
        // window.
        long trimStart = media.getStartTimeLine() + media.getStartTrim() - timeOffset;
        long trimEnd = media.getStartTimeLine() + media.getEndTrim() - timeOffset;
        // milliseconds per pixel.
        float timeDurationPerPixel = (float) (timeFullWidth) / viewWidth;
        Rect rectThumb = new Rect(
                (int) (trimStart / timeDurationPerPixel), baselineY,
                (int) (trimEnd / timeDurationPerPixel), viewHeight
        );
        int startL = rectThumb.left;
        int endL;
        // Thumbnails are laid left to right in 200 px tiles. The last tile that fits is cut at the
        // strip's right end, and tiles starting past that end get endL 0 and are skipped.
        int itemWidth = 200;
        Log.d("CheckSizeOfMedialist", media.getImageList().size() + "");
        for (int j = 0; j < media.getImageList().size(); j++) {
            if (j == 0) {
                startL = rectThumb.left;
            } else {
                startL += itemWidth;
            }
            if (startL > rectThumb.right) {
                endL = 0;
            } else {
                endL = startL + itemWidth;
                if (endL > rectThumb.right) {
                    endL = rectThumb.right;
                }
            }
            if (endL != 0) {
                // The source is the full bitmap width and a band baselineY pixels tall, centred on
                // a y equal to half the bitmap width. This band is stretched into the tile.
                canvas.drawBitmap(media.getImageList().get(j), new Rect(0,
                        media.getImageList().get(j).getWidth() / 2 - rectThumb.top / 2,
                        media.getImageList().get(j).getWidth(),
                        media.getImageList().get(j).getWidth() / 2 + rectThumb.top / 2), new Rect(startL, rectThumb.top, endL, rectThumb.bottom), null);
            }
        }
        invalidate();
    }

    /**
     * The blue-to-purple gradient shader replaces the paint's colour in the fill. Only the paint's
     * alpha still applies, so here the bar is drawn fully opaque.
     */
    private void drawRect(Canvas canvas, Rect rect, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(255);
        Shader shader = new LinearGradient(rect.left, 0f, rect.right, 0f, Color.parseColor("#027EFE"), Color.parseColor("#A063F4"), Shader.TileMode.REPEAT);
        paint.setShader(shader);
        RectF rectd = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        canvas.drawRoundRect(rectd, 15, 15, paint);
    }

    /**
     * Same as the other drawRect, except that the caller picks the alpha, for example 155 for
     * unselected clips.
     */
    private void drawRect(Canvas canvas, Rect rect, int color, int alpha) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(alpha);
        Shader shader = new LinearGradient(rect.left, 0f, rect.right, 0f, Color.parseColor("#027EFE"), Color.parseColor("#A063F4"), Shader.TileMode.REPEAT);
        paint.setShader(shader);
        RectF rectd = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        canvas.drawRoundRect(rectd, 15, 15, paint);
    }

    private void drawRectTrimmwer(Canvas canvas, RectF rect, int color) {
        int[] colorArray = {Color.parseColor("#02EFFB"), Color.parseColor("#02EFFB"),
                Color.parseColor("#02EFFB"), Color.parseColor("#02EFFB"), Color.parseColor("#02EFFB")};
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        // All five gradient stops are the same colour, so the fill is flat.
        Shader shader = new LinearGradient(rect.left, 0f, rect.right, 0f, colorArray, null, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        RectF rectd = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        canvas.drawRoundRect(rectd, 15, 15, paint);
    }

    private void drawRectTrimmwerUI(Canvas canvas, RectF rect, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(255);
        RectF rectd = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        canvas.drawRoundRect(rectd, 15, 15, paint);
    }

    private void drawTimeRuler(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        // The playhead is an 8 px wide bar around the view centre, running from 10 px below the
        // baseline to 10 px above the bottom.
        RectF rect = new RectF(viewWidth / 2 - 3, baselineY + 10, viewWidth / 2 + 5, viewHeight - 10);

        canvas.drawRoundRect(rect, 5, 5, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The baseline sits 60% down the view. For a height of 500 this gives 500 - 200 = 300.
        baselineY = h - (h * 40) / 100;

    }


    public void onTouchEnd(float x, float y) {
        // Every release commits the current position to the players, including one that starts a
        // fling.
        callback.onSeekEnd(currentTime);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDuration = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Touching during a fling stops it, clears the fling flags and commits the
                // position it had reached.
                if (flingTimer != null) {
                    flingTimer.cancel();
                    flinging = false;
                    EditorActivity.musicTimelineScrolling = false;
                    callback.onSeekEnd(currentTime);
                }
                onTouchStart(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = event.getX();
                touchUpY = event.getY();
                touchDuration = System.currentTimeMillis() - touchDuration;
                Log.d("CheckFling-->timerTime", touchDuration + "");
                float deltaX = touchUpX - touchDownX;
                float deltaY = touchUpY - touchDownY;
                float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // Speed is in pixels per millisecond, and max(..., 1) avoids dividing by zero on
                // an instant release. It is held in an array so the timer's anonymous class can
                // lower it on each tick.
                float[] speed = {distance / Math.max(touchDuration, 1)};
                if (!flinging) {
                    // Only releases shorter than 200 ms start a fling, and distance is not
                    // checked. A still tap has speed 0, so its first tick moves nothing and then
                    // cancels the timer.
                    if (touchDuration < 200) {
                        // The timer runs for at most 5 s with a 1 ms tick interval requested. Each
                        // tick moves time by speed * 300 ms, so a speed of 0.5 moves 150 ms on the
                        // first tick and 141 ms on the second.
                        flingTimer = new CountDownTimer(5000, 1) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                flinging = true;
                                Log.d("CheckFling-->1122", flinging + "");
                                // Swiping right moves earlier in time and swiping left moves
                                // later, matching the direction of a scroll drag.
                                if (touchUpX > touchDownX) {
                                    rewindCurrentTime(Music_TimelineView.this, speed[0] * 300);
                                } else {
                                    advanceCurrentTime(Music_TimelineView.this, speed[0] * 300);
                                }
                                if (speed[0] > 0.01) {
                                    speed[0] = (float) (speed[0] - 0.03);
                                } else {
                                    EditorActivity.musicTimelineScrolling = false;
                                    cancel();
                                    flinging = false;
                                }
                                // The fling is kept within the first media's trim range, and it
                                // stops as soon as it reaches either bound, clearing the fling
                                // flags as a finished fling does.
                                if (currentTime < mediaList.get(0).getStartTrim()) {
                                    currentTime = mediaList.get(0).getStartTrim();
                                    flingTimer.cancel();
                                    // cancel() does not call onFinish by itself, so it is called
                                    // here to clear the fling flags.
                                    onFinish();
                                }
                                if (currentTime > mediaList.get(0).getEndTrim()) {
                                    currentTime = mediaList.get(0).getEndTrim();
                                    flingTimer.cancel();
                                    onFinish();
                                }
                                // Each tick seeks the players to the new position.
                                callback.onSeekEnd(currentTime);
                            }

                            @Override
                            public void onFinish() {
                                EditorActivity.musicTimelineScrolling = false;
                                flinging = false;
                                Log.d("CheckFling-->", flinging + "");
                            }
                        };
                        // This flag stays true while a fling runs. It is cleared when the fling
                        // slows to a stop, reaches an end of the trim or the timer finishes.
                        EditorActivity.musicTimelineScrolling = true;
                        flingTimer.start();
                    }
                }
                Log.e("TextSpeed", "speed--->" + speed[0]);
                Log.e("TextSpeed", "distance--->" + distance);
                onTouchEnd(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                break;
        }

        return true;
    }

    public void onTouchMove(float x, float y) {
        if (dragMode == DragMode.SCROLL) {
            // Dragging right moves time backward. With 10 ms per pixel, a 100 px drag to the right
            // puts currentTime 1000 ms before where it was at touch down. The result is then
            // clamped to the first media's trim range.
            long scrollTime = startTouchTime - (long) (((float) timeFullWidth / viewWidth) * (x - startTouch.x));
            currentTime = scrollTime;
            if (scrollTime < mediaList.get(0).getStartTrim()) {
                currentTime = mediaList.get(0).getStartTrim();
            }
            if (scrollTime > mediaList.get(0).getEndTrim()) {
                currentTime = mediaList.get(0).getEndTrim();
            }
        } else if (dragMode == DragMode.TRIMSTART) {
            long trimstart = trimTemp + (long) (((float) timeFullWidth / viewWidth) * (x - startTouch.x));
            // The start trim is floored at 0 ms, and the end trim below is capped at the file's
            // duration.
            if (trimstart < 0) {
                trimstart = 0;
            }

            mediaList.get(trimIndex).setStartTrim(trimstart);
        } else if (dragMode == DragMode.TRIMEND) {
            long trimEnd = trimTemp + (long) (((float) timeFullWidth / viewWidth) * (x - startTouch.x));
            if (trimEnd > mediaList.get(trimIndex).getFileDurationMs()) {
                trimEnd = mediaList.get(trimIndex).getFileDurationMs();
            }
            mediaList.get(trimIndex).setEndTrim(trimEnd);
        } else if (dragMode == DragMode.STARTTIME) {
            long startTime = trimTemp + (long) (((float) timeFullWidth / viewWidth) * (x - startTouch.x));
            long clampedStartTime = startTime;
            if (clampedStartTime < mediaList.get(0).getStartTrim()) {
                clampedStartTime = mediaList.get(0).getStartTrim();
            }
            Log.d("CheckLogTrimTime-->j", "" + clampedStartTime);
            Log.d("CheckLogTrimTime-->j2", "" + startTime);
        } else if (dragMode == DragMode.ENDTIME) {
            long endTime = trimTemp + (long) (((float) timeFullWidth / viewWidth) * (x - startTouch.x));
            if (endTime > mediaList.get(trimIndex).getFileDurationMs()) {
                endTime = mediaList.get(trimIndex).getFileDurationMs();
            }
            Log.d("CheckLogTrimTime-->j3", endTime + "");

        } else if (dragMode == DragMode.DRAG_ITEM_MUSIC) {
            // trimTemp holds the clip's end at touch down, so end + offset - length equals the old
            // start + offset. For example, a 3000 to 8000 clip dragged 50 px at 10 ms per pixel
            // becomes 3500 to 8500.
            int length = (int) (EditorActivity.selectedmusicFinal.getEndTime() - EditorActivity.selectedmusicFinal.getStartTime());
            int startTime = (int) (trimTemp + (long) (((float) timeFullWidth / viewWidth) * (x - startTouch.x)) - length);
            if (startTime < mediaList. get(0).getStartTrim()) {
                startTime = (int) mediaList. get(0).getStartTrim();
            }
            // The end is computed after the start is clamped to the trim range, so clamping keeps
            // the length.
            if (startTime>mediaList. get(0).getEndTrim() ) {
                startTime = (int) mediaList. get(0).getEndTrim();
            }
            int endTime = length + startTime;
            EditorActivity.selectedmusicFinal.setEndTime(endTime);
            EditorActivity.selectedmusicFinal.setStartTime(startTime);
        }
        Log.d("CheckTouch","setOnViewTouchedListener");
        // After every move the callback receives the first media's trim range, whatever the drag
        // mode was.
        callback.setTiming(mediaList.get(0).getStartTrim(),mediaList.get(0).getEndTrim());

    }

    public void onTouchStart(float x, float y) {
        startTouch = new PointF(x, y);
        // Each touch starts in SCROLL. A trim handle hit can override that, and a music clip hit
        // overrides both because it is tested last. If several clip rects contain the point, the
        // last clip in the list wins.
        dragMode = DragMode.SCROLL;

        if (mode == ViewMode.TRIM) {
            if (rectTrimStart.contains((int) x, (int) y)) {
                dragMode = DragMode.TRIMSTART;
                trimTemp = mediaList.get(trimIndex).getStartTrim();
            } else if (rectTrimEnd.contains((int) x, (int) y)) {
                dragMode = DragMode.TRIMEND;
                trimTemp = mediaList.get(trimIndex).getEndTrim();
            }
        }

        for (MusicTime music : MusicList.musicFinal) {
            // A clip's rect comes from the last onDraw, so the hit test uses the marker position
            // that was last drawn.
            if (music.getRect().contains((int) x, (int) y)) {
                dragMode = DragMode.DRAG_ITEM_MUSIC;
                trimTemp = (long) music.getEndTime();
                EditorActivity.selectedmusicFinal = music;
                // Selecting a clip copies its volume into the editor's seek bar and label.
                bindingEditor.musicVolumeSeek.setProgress(music.getVolume());
                bindingEditor.musicVolumeTextview.setText(music.getVolume() +" %");
            }
        }

        startTouchTime = currentTime;
        // The callback pauses playback for the duration of the drag.
        callback.onSeekStart(startTouchTime);
    }

    private static long advanceCurrentTime(Music_TimelineView timelineView, float timeOffset) {
        long x;
        // The float offset is added and then truncated to a long, so fractions of a millisecond
        // from fling ticks are dropped.
        x = (long) (timelineView.currentTime + timeOffset);
        timelineView.currentTime = x;
        return x;
    }

    private static long rewindCurrentTime(Music_TimelineView timelineView, float timeOffset) {
        long x;
        x = (long) (timelineView.currentTime - timeOffset);
        timelineView.currentTime = x;
        return x;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public void setGlitchCamEditorOnViewTouchedListener(GlitchArtVideoPhoto_OnViewTouchedListener listener) {
        Log.d("CheckTouch","setOnViewTouchedListener");
        this.glitchCamEditorOnViewTouchedListener = listener;
    }

    public ViewMode getMode() {
        return mode;
    }

    public void setMode(ViewMode mode) {
        this.mode = mode;
    }

    private Object timelineThread;

    public void setCallback(Music_TimelineViewCallback callback) {
        this.callback = callback;
    }

    public void setmediaList(List<Media> mediaList) {
        // The list is held by reference, so trim and drag edits change the caller's Media objects
        // directly.
        this.mediaList = mediaList;
    }


    public void setBindingEditor(ActivityEditorBinding binding) {
        this.bindingEditor = binding;
    }
}
