/*
 * Draws a horizontal timeline centred on currentTime, with timeFullWidth milliseconds filling the
 * view width. It shows thumbnail tiles for the first media's trimmed range, a coloured bar for
 * every applied filter and a fixed playhead in the middle. Dragging scrolls currentTime inside
 * that trimmed range, and a quick release starts a CountDownTimer fling that keeps moving it with
 * decaying speed. The callback gets onSeekStart on touch down, onSeekEnd on release and on every
 * fling tick, and setTiming on every move. setmediaList with at least one Media, setCallback and a
 * non-null temporary filter are needed before the view draws or is touched.
 */
package com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.EffectTimeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.activity.EditorActivity;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.config.FilterUsed;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.config.Media;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.filter.FilterTypesName;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.interfaces.GlitchArtVideoPhoto_OnViewTouchedListener;

import java.util.ArrayList;
import java.util.List;

public class Effect_TimelineView extends SurfaceView {
    private GlitchArtVideoPhoto_OnViewTouchedListener glitchCamEditorOnViewTouchedListener;
    private List<RectF> trimmers;
    private Rect rectTrimStart = new Rect(), rectTrimEnd = new Rect();
    private DragMode _enDragMode;
    private ViewMode mode = ViewMode.TRIM;
    private Object timelineThread;
    private int viewWidth, viewHeight;
    private Canvas mCanvas;
    private long currentTime, durationTime;
    private List<FilterUsed> glitchCamEditorFilterUsedList = new ArrayList<>();
    private FilterUsed glitchCamEditorFilterUsedTemp;
    private long trimTemp;
    private long maxTime;
    /**
     * Milliseconds shown across the full view width. It is static, so every instance shares it;
     * over a 1000 px view one pixel is 10 ms.
     */
    public static int timeFullWidth = 10000;
    private PointF startTouch;
    private long startTouchTime;
    Effect_TimelineViewCallback callback;
    private int trimIndex;
    private int bigTick = 10000;
    private int smallTick = 1000;

    /**
     * Only TRIM changes touch handling, letting onTouchStart pick up trim handles; in the other
     * modes a touch just scrolls.
     */
    public enum ViewMode {
        EFFECT(0), FILTER(1), TRIM(2), MUSIC(3);

        private final int mode;

        ViewMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * TRIMSTART and TRIMEND share code 0, and STARTTIME and ENDTIME share code 2, so the codes
     * alone don't tell them apart.
     */
    public enum DragMode {
        TRIMSTART(0), TRIMEND(0), SCROLL(1), STARTTIME(2), ENDTIME(2), DRAG_ITEM(3), DRAG_ITEM_MUSIC(4);

        private final int mode;

        DragMode(int mode) {
            this.mode = mode;
        }
    }



    public Effect_TimelineView(Context context) {
        super(context);
        init(context);
    }

    public Effect_TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Effect_TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public static float convertDpToPixel(float dp, Context context) {
        // Android's baseline density is 160 dpi, so 5 dp on a 480 dpi screen gives 15 px.
        return dp * (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f);
    }
    /**
     * Set to viewHeight - 120 in onSizeChanged, the same value as trackTop. Drawing subtracts it
     * back out of trackTop-based tops and uses it to size thumbnail tiles.
     */
    private int thresold = 0;
    private void drawTimeRuler(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        // The bar is 8 px wide around the centre, where currentTime sits. Because trackTop equals
        // thresold after onSizeChanged, its top reduces to verticalMargin, so it spans the height
        // inside the margins.
        RectF rectRuler = new RectF(viewWidth / 2 - 3, trackTop+verticalMargin-thresold, viewWidth / 2 + 5, viewHeight-verticalMargin);
        canvas.drawRoundRect(rectRuler, 15, 15, paint);

    }
    private void drawEffect(Canvas canvas) {
        // top is the time at the left edge, which is half a screen of time before currentTime.
        long top = currentTime-timeFullWidth/2;
        for (FilterUsed effect : glitchCamEditorFilterUsedList) {
            drawEffectOne(canvas, top, effect);
        }
        // The temporary filter is drawn last, over the others, and must be non-null because
        // drawEffectOne reads it.
        drawEffectOne(canvas, top, glitchCamEditorFilterUsedTemp);
    }

    private void drawEffectOne(Canvas canvas, long top, FilterUsed effect) {
        final long start = effect.getTimeStart() - top;
        final long end = effect.getTimeEnd() - top;
        // Holds milliseconds per pixel, so dividing a time offset by it gives an x. With 10000 ms
        // over 1000 px, an effect starting 5000 ms after top lands at x 500, the centre.
        float pixelOneMS = (float) timeFullWidth / (float) viewWidth;
        // Filter bars are a 10 px strip at the top of the view, coloured by FilterTypesName.color
        // indexed by the filter type.
        RectF rectTrim = new RectF((int) ((float) start / pixelOneMS), 0 , (int) ((float) end / pixelOneMS),10);

        drawRect(canvas, rectTrim, Color.parseColor(FilterTypesName.color[effect.getFilterType()]));
    }

    private void drawRect(Canvas canvas, RectF rect, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(255);
        canvas.drawRoundRect(rect, 20, 20, paint);
    }

    public void init(Context context) {
        _enDragMode = DragMode.SCROLL;
        verticalMargin = (int) convertDpToPixel(5, context);
        setWillNotDraw(false);
    }

    public void setCallback(Effect_TimelineViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Only element 0 is drawn and bounds scrolling and flings; trim handle drags edit the element
     * at trimIndex.
     */
    List<Media> mediaList = new ArrayList<>();

    @Override
    public void onDraw(Canvas canvas) {
        mCanvas = canvas;
        // The call order sets the layering: thumbnails first, filter bars over them, and the
        // playhead on top.
        drawCard(canvas, mediaList.get(0));
        drawEffect(canvas);
        drawTimeRuler(canvas);
    }

    private void drawCard(Canvas canvas, Media media) {
        long top = currentTime - timeFullWidth/2;
        // The trim values are offsets from the media's place on the timeline, so the trimmed span
        // is shifted to timeline time and then made relative to the left edge.
        final long start = (media.getStartTimeLine() + media.getStartTrim()) - top;
        final long end = (media.getStartTimeLine() + media.getEndTrim()) - top;
        float pixelOneMS = (float) timeFullWidth / (float) viewWidth;
        Rect rectTrim = new Rect((int) ((float) start / pixelOneMS), trackTop + verticalMargin, (int) ((float) end / pixelOneMS), viewHeight-verticalMargin);
        int left = rectTrim.left;
        // Each tile is 200 - thresold px wide; for a 300 px tall view thresold is 180, giving 20
        // px tiles.
        int perWidth = 200-thresold;
        for (int index = 0; index < media.getImageList().size(); index++) {
            if(index == 0){
                left = rectTrim.left;
            }else{
                left = left+perWidth;
            }
            int right = 0;
            // A tile that begins past the trimmed range's right edge gets right 0 and is skipped
            // below. The last visible tile is cut at that edge, so its bitmap is squeezed into the
            // narrower box.
            if (left > rectTrim.right) {
                right = 0;
            } else {
                right = left + perWidth;
                if (right > rectTrim.right) {
                    right = rectTrim.right;
                }
            }
            // The whole bitmap is scaled into the tile. The tile's top, rectTrim.top - thresold,
            // works out to verticalMargin, so tiles fill the height inside the margins.
            Bitmap bitmap = media.getImageList().get(index);

            // src area
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // destination area
            Rect dst = new Rect(left, rectTrim.top-thresold, right, rectTrim.bottom);

            if (right != 0){
                canvas.drawBitmap(bitmap, src, dst, null);
            }

        }
        // Requests another draw at once, so the view keeps redrawing and picks up currentTime
        // changes from scrolls and flings.
        invalidate();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // For a 300 px tall view, trackTop and thresold both become 180.
        trackTop = thresold = viewHeight -120;
    }

    public ViewMode getMode() {
        return mode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchDownX = event.getX();
            touchDownY = event.getY();
            // Touching during a fling stops it, clears the fling flags and seeks the players to
            // where it left currentTime.
            if (flingTimer != null) {
                flingTimer.cancel();
                isFlinging = false;
                EditorActivity.trimmerTimelineScrolling = false;
                callback.onSeekEnd(currentTime);
            }
            onTouchStart(x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            // From here touchDownTime holds the press length in ms rather than the press time.
            touchDownTime = System.currentTimeMillis() - touchDownTime;
            Log.d("CheckFling-->timerTime", touchDownTime+"");
            float deltaX = lastTouchX - touchDownX;
            float deltaY = lastTouchY - touchDownY;
            float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // now we have to use our speed to get a rate of change value.
            final float[] rateOfChangeValue = {distance / Math.max(touchDownTime, 1)}; // pixels per millisecond


            // A fling starts only for a press shorter than 200 ms while none is running. The speed
            // above is the straight-line distance, vertical movement included, over the press time
            // floored at 1 ms. For example, 300 px in 100 ms gives 3.0.
            if (!isFlinging && touchDownTime < 200){
                // The timer runs for up to 5000 ms with a 1 ms tick interval. It is kept in
                // flingTimer so the next touch down can cancel it.
                flingTimer = new CountDownTimer(5000, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        isFlinging = true;
                        // Each tick moves currentTime by speed × 300 ms, so a speed of 3.0 steps
                        // 900 ms. A finger that moved right rewinds, matching scroll, where
                        // dragging right moves to earlier time.
                        if (lastTouchX > touchDownX) // hey now you have to know if we are flinging towards left or not
                            rewindTime(Effect_TimelineView.this, (rateOfChangeValue[0] * 300));
                        else
                            advanceTime(Effect_TimelineView.this, (rateOfChangeValue[0] * 300));

                        // reduce your rate of change by any amount find a good value that suits your needs.
                        if (rateOfChangeValue[0] > 0.01)
                            rateOfChangeValue[0] -= 0.03;
                        else{
                            // The speed drops by 0.03 per tick, so a start of 3.0 lasts about 100
                            // ticks before it reaches 0.01 or below and the fling stops here.
                            cancel();
                            isFlinging = false;
                            EditorActivity.trimmerTimelineScrolling = false;
                        }

                        // Keep the fling inside the first media's trimmed range and stop once an
                        // end is hit, clearing the fling flags as a finished fling does.
                        if (currentTime < mediaList.get(0).getStartTrim()){
                            currentTime = mediaList.get(0).getStartTrim();
                            flingTimer.cancel();
                            onFinish();
                        }
                        if (currentTime > mediaList.get(0).getEndTrim()){
                            currentTime = mediaList.get(0).getEndTrim();
                            flingTimer.cancel();
                            onFinish();
                        }
                        // Every tick seeks the players, so playback follows the fling as it moves.
                        callback.onSeekEnd(currentTime);
                    }
                    @Override
                    public void onFinish() {
                        EditorActivity.trimmerTimelineScrolling = false;
                        isFlinging = false;
                        Log.d("CheckFling-->", isFlinging+"");
                    }
                };
                // This flag stays true while a fling runs. It is cleared when the speed decays, an
                // end of the trim is hit or the timer finishes.
                EditorActivity.trimmerTimelineScrolling = true;
                flingTimer.start();
            }
            Log.e("TextSpeed", "speed--->"+rateOfChangeValue[0]);
            Log.e("TextSpeed", "distance--->"+distance);
            // Seeks to the current position and resumes playback if it was running at touch down;
            // a fling started above keeps seeking on each tick afterwards.
            onTouchEnd(x, y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            onTouchMove(x, y);
        }
        return true;
    }
    float touchDownX, touchDownY, lastTouchX, lastTouchY;
    CountDownTimer flingTimer;
    boolean isFlinging = false;

    static long rewindTime(Effect_TimelineView trimmerView, float time) {
        // The subtraction is done in float, and the compound assignment truncates it back to long;
        // the new currentTime is also returned.
        return trimmerView.currentTime -= time;
    }
    static long advanceTime(Effect_TimelineView trimmerView, float time) {
        return trimmerView.currentTime += time;
    }

    public void onTouchMove(float x, float y) {
        long moveTime = 0;
        if (_enDragMode == DragMode.SCROLL) {
            // Dragging right lowers the time. With 10000 ms across a 1000 px view, a 100 px drag
            // right moves 1000 ms before the time at touch down, and the result is then clamped to
            // the first media's trim range.
            moveTime = startTouchTime - (long) ((float) timeFullWidth / (float) viewWidth * (x - startTouch.x));
            currentTime = moveTime;
            if (moveTime < mediaList.get(0).getStartTrim()) {
                currentTime = mediaList.get(0).getStartTrim();
            }
            if (moveTime > mediaList.get(0).getEndTrim()) {
                currentTime = mediaList.get(0).getEndTrim();
            }
        } else if (_enDragMode == DragMode.TRIMSTART) {
            // The new start is the start trim at touch down plus the drag offset. It is floored at
            // 0 and held at least 3000 ms before the end trim.
            moveTime = trimTemp + (long) ((float) timeFullWidth / (float) viewWidth * (x - startTouch.x));
            if (moveTime < 0) {
                moveTime = 0;
            }
            if (moveTime + 3000L <= mediaList.get(trimIndex).getEndTrim()) {
                mediaList.get(trimIndex).setStartTrim(moveTime);
            }
            else{
                moveTime = mediaList.get(trimIndex).getEndTrim() - 3000L;
                mediaList.get(trimIndex).setStartTrim(moveTime);
            }
        } else if (_enDragMode == DragMode.TRIMEND) {
            // The new end is capped at the file duration and set to at least 3000 ms after the
            // start trim, so the trimmed length stays at 3 s or more.
            moveTime = trimTemp + (long) ((float) timeFullWidth / (float) viewWidth * (x - startTouch.x));
            if (moveTime > mediaList.get(trimIndex).getFileDurationMs()) {
                moveTime = mediaList.get(trimIndex).getFileDurationMs();
            }
            if (mediaList.get(trimIndex).getStartTrim() + 3000L <= moveTime) {
                mediaList.get(trimIndex).setEndTrim(moveTime);
            }
            else{
                moveTime = mediaList.get(trimIndex).getStartTrim() + 3000L;
                mediaList.get(trimIndex).setEndTrim(moveTime);
            }
        } else if (_enDragMode == DragMode.STARTTIME) {
            moveTime = trimTemp + (long) ((float) timeFullWidth / (float) viewWidth * (x - startTouch.x));
            if (moveTime < mediaList.get(0).getStartTrim()) {
                moveTime = mediaList.get(0).getStartTrim();
            }
        } else if (_enDragMode == DragMode.ENDTIME) {
            moveTime = trimTemp + (long) ((float) timeFullWidth / (float) viewWidth * (x - startTouch.x));
            if (moveTime > mediaList.get(trimIndex).getFileDurationMs()) {
                moveTime = mediaList.get(trimIndex).getFileDurationMs();
            }
        }
        // Reports the first media's trim after every move, whatever the drag mode, so the shown
        // length follows handle drags as they happen.
        callback.setTiming(mediaList.get(0).getStartTrim(), mediaList.get(0).getEndTrim());
    }

    int trackTop = 0;
    int verticalMargin = 0;
    long touchDownTime = 0;

    public void onTouchStart(float x, float y) {
        // startTouch and startTouchTime are the baseline that onTouchMove measures each drag from.
        startTouch = new PointF(x, y);
        _enDragMode = DragMode.SCROLL;
        // A touch inside rectTrimStart or rectTrimEnd grabs that trim handle and saves the trim
        // value at touch down in trimTemp. Any other touch scrolls.
        if (mode == ViewMode.TRIM) {
            if (rectTrimStart.contains((int) x, (int) y)) {
                _enDragMode = DragMode.TRIMSTART;
                trimTemp = mediaList.get(trimIndex).getStartTrim();
            } else if (rectTrimEnd.contains((int) x, (int) y)) {
                _enDragMode = DragMode.TRIMEND;
                trimTemp = mediaList.get(trimIndex).getEndTrim();
            }
        }
        startTouchTime = currentTime;
        // Pauses playback for the drag; the callback implementation records whether video was
        // playing so onSeekEnd can resume it.
        callback.onSeekStart(currentTime);

    }

    public void onTouchEnd(float x, float y) {
        callback.onSeekEnd(currentTime);
    }


    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public void setGlitchCamEditorFilterUsedList(List<FilterUsed> glitchCamEditorFilterUsedList) {
        this.glitchCamEditorFilterUsedList = glitchCamEditorFilterUsedList;
    }

    public void setGlitchCamEditorFilterUsedTemp(FilterUsed glitchCamEditorFilterUsedTemp) {
        this.glitchCamEditorFilterUsedTemp = glitchCamEditorFilterUsedTemp;
    }

    public void setGlitchCamEditorOnViewTouchedListener(GlitchArtVideoPhoto_OnViewTouchedListener glitchCamEditorOnViewTouchedListener) {
        Log.d("CheckTouch", "setOnViewTouchedListener");
        this.glitchCamEditorOnViewTouchedListener = glitchCamEditorOnViewTouchedListener;
    }

    public void setMode(ViewMode mode) {
        this.mode = mode;
    }
    public void setmediaList(List<Media> mediaList){
        this.mediaList = mediaList;
    }




    public int maxScrollX = 0;
    public int scrollX = 0;
    public Rect leftRect = new Rect();
    public Rect rightRect = new Rect();
}
