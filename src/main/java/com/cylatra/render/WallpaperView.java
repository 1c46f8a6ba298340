/*
 * Composites a wallpaper from stacked layers (background bitmap, parallax layers, actors, clock,
 * name text, emoji, touch sparkles and a frame) into an offscreen bitmap, then copies that bitmap
 * onto the surface. surfaceCreated starts two handler loops that repost themselves every 33 ms.
 * The update loop sends layer updates to a single-thread background executor and a worker pool,
 * and the draw loop hands drawFrame to a single-thread draw executor. Settings reach the layers
 * through onChanged, one string key at a time, and refreshLayers replays every key once both the
 * settings and a nonzero size exist. bitmapLock guards the offscreen bitmap across the surface
 * callbacks and drawFrame, and the volatile visible flag ends both loops.
 */
package com.cylatra.render;

import android.annotation.TargetApi;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cylatra.actors.SpriteFactory;
import com.cylatra.application.ErrorReporter;
import com.cylatra.config.Settings;
import com.cylatra.ids.ResourceIds;
import com.cylatra.image.ImageUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class WallpaperView extends SurfaceView implements
        SurfaceHolder.Callback, View.OnTouchListener,
        Settings.Listener, TiltSensor.TiltListener {

    /**
     * Taken from getHolder in initialize; drawFrame locks and posts its canvas.
     */
    protected SurfaceHolder surfaceHolder;

    /**
     * Zero until surfaceChanged or updateSizeFromBackground sets it; refreshLayers does nothing
     * while either dimension is zero.
     */
    protected int surfaceWidth;
    protected int surfaceHeight;

    /**
     * When true, onTouch skips touchHandler and every touch goes straight to the sparkle layer.
     */
    protected boolean settingsDisabled;
    protected BitmapSprite backgroundLayer;
    protected BitmapLayer frameRenderer;

    protected ActorGroup elementRenderer;

    protected SparkleView magicTouchRenderer;
    protected TiltSensor tiltSensor;
    protected ActivityButton touchHandler;

    protected ClockFace clockRenderer;

    protected TextPainter nameRenderer;
    protected TextLayer emojiRenderer;
    protected FrameLayers parallaxRenderer;

    /**
     * Null until setChoiceMap; onChanged and refreshLayers return without effect while it is null.
     */
    protected Settings choiceMap;

    /**
     * Read and replaced only under bitmapLock; it stays null after a failed allocation, and
     * drawFrame then skips frames.
     */
    private Bitmap offscreenBitmap;
    private ExecutorService drawExecutor;
    private ExecutorService backgroundExecutor;
    private ExecutorService workerExecutor;
    /**
     * Volatile because the handler thread and the executor threads read it; false makes each loop
     * return without reposting on its next run.
     */
    private volatile boolean visible;
    /**
     * Both handlers use the looper of the thread that constructs the view, so the loop ticks run
     * there and not on the executors.
     */
    private Handler drawHandler;
    private Handler updateHandler;
    private final Object bitmapLock = new Object();
    /**
     * The value "overlay" makes drawFrame leave the frame blank while a touch is active.
     */
    private String name = "none";

    /**
     * Chooses whether the superelement_* keys or the element_* keys drive elementRenderer.
     */
    private boolean superActive;
    private WallpaperLoadListener loadListener;

    /**
     * Called at the end of every surfaceChanged, including when the offscreen bitmap could not be
     * allocated.
     */
    public interface WallpaperLoadListener {

        void onLoaded();
    }

    /**
     * Static, so one markTouch affects every instance: any view named "overlay" goes blank for
     * about 500 ms.
     */
    private static long lastTouchTime;
    private static boolean touchActive;

    public WallpaperView (Context context) {

        super(context);
        initialize();
    }

    public WallpaperView (Context context, AttributeSet attrs) {

        super(context, attrs);
        initialize();
    }

    public WallpaperView (Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    public WallpaperView (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Runs from every constructor. It creates each layer object and the three executors and
     * registers this view as its own surface callback and touch listener.
     */
    protected void initialize () {

        updateHandler = new Handler();
        drawHandler = new Handler();

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setOnTouchListener(this);

        backgroundLayer = new BitmapSprite();
        frameRenderer = new BitmapLayer();

        elementRenderer = new ActorGroup();
        magicTouchRenderer = new SparkleView();

        tiltSensor = new TiltSensor();
        touchHandler = new ActivityButton();

        clockRenderer = new ClockFace();
        nameRenderer = new TextPainter();

        emojiRenderer = new TextLayer();
        parallaxRenderer = new FrameLayers();

        drawExecutor = Executors.newFixedThreadPool(1);
        backgroundExecutor = Executors.newFixedThreadPool(1);

        // Half the cores, at least one: 8 cores give 4 worker threads, while 1 core gives 0, which
        // is raised to 1.
        int workerProcessors = Runtime.getRuntime().availableProcessors() / 2;

        if (workerProcessors <= 0) {

            workerProcessors = 1;
        }

        workerExecutor = Executors.newFixedThreadPool(workerProcessors);

        // Idle threads end a second after the loops stop at surfaceDestroyed, so a closed view
        // keeps no threads; the loops' next tasks after surfaceCreated start them again.
        for (ExecutorService executor : new ExecutorService[] {drawExecutor, backgroundExecutor, workerExecutor}) {

            ((ThreadPoolExecutor) executor).setKeepAliveTime(1, TimeUnit.SECONDS);
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        }
    }

    public void setOnWallpaperLoaded (WallpaperLoadListener l) {

        loadListener = l;
    }

    public void setName (String name) {

        this.name = name;
    }

    /**
     * Setting true does not restart the loops; only surfaceCreated posts them. Setting false stops
     * both loops at their next tick.
     */
    public void setVisible (boolean v) {

        visible = v;
    }

    /**
     * Starts tilt before settings are applied. refreshLayers then runs background_parallax, and an
     * offset of 0 stops the sensor again.
     */
    @Override
    public void surfaceCreated (SurfaceHolder holder) {

        visible = true;
        Log.d("TAG", "on surface created " + name);

        tiltSensor.start(getContext());
        tiltSensor.setTiltListener(this);
        touchHandler.setContext(getContext());
        touchHandler.setStackBuilder(createBackStack(getContext()));
        // visible was set true above; otherwise both loop tasks would return on their first run
        // without reposting.
        updateHandler.post(this.updateLoopTask);
        drawHandler.post(this.drawLoopTask);

        refreshLayers();
    }

    /**
     * A nonpositive width or height keeps the previous value, and 1000 is used if there was none.
     * For example, a first call with width 0 gives surfaceWidth 1000.
     */
    @Override
    public void surfaceChanged (SurfaceHolder holder, int format, int width, int height) {

        Log.d("TAG", "on surface changed " + name);

        if (width > 0) {

            surfaceWidth = width;
        }

        if (surfaceWidth <= 0) {

            surfaceWidth = 1000;
        }

        if (height > 0) {

            surfaceHeight = height;
        }

        if (surfaceHeight <= 0) {

            surfaceHeight = 1000;
        }

        synchronized (bitmapLock) {

            // The old bitmap is recycled under the lock, so drawFrame can never draw into it once
            // it has been recycled.
            if (offscreenBitmap != null) {

                offscreenBitmap.recycle();
                offscreenBitmap = null;
            }

            try {

                offscreenBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            }
            catch (OutOfMemoryError e) {

                // After an allocation failure the bitmap stays null, and drawFrame draws nothing
                // until a later surfaceChanged succeeds.
                ErrorReporter.report(e);
                e.printStackTrace();

                offscreenBitmap = null;
            }
        }

        // Re-sends every setting so the layers pick up the new size.
        refreshLayers();

        if (loadListener != null) {

            loadListener.onLoaded();
        }
    }

    /**
     * The loops stop at their next tick. The settings listener is removed here, and refreshLayers
     * adds it again after the next surfaceCreated.
     */
    @Override
    public void surfaceDestroyed (SurfaceHolder holder) {

        // Taking the lock waits for a frame being drawn, so none posts to the destroyed surface.
        synchronized (bitmapLock) {

            visible = false;
        }
        Log.d("TAG", "on surface destroyed " + name);

        tiltSensor.stop(getContext());

        if (this.choiceMap != null) {

            this.choiceMap.removeListener(this);
        }
    }

    // Re-applies every setting once the settings and the surface size are known.
    private void refreshLayers () {

        // setChoiceMap, surfaceCreated and surfaceChanged can each trigger this, but nothing is
        // applied until both the settings and a size are present.
        if (this.choiceMap != null) {

            if (surfaceWidth != 0 && surfaceHeight != 0) {

                // Registering here means the view hears settings changes only once it has a size.
                this.choiceMap.addListener(this);
                // Runs first, so the tilt, layout and animation modes it sets are in place before
                // the other keys are applied.
                onChanged("background_parallax");

                // Only one family of element keys is replayed, matching superActive; the other
                // family's cases would be ignored anyway.
                if (!superActive) {

                    onChanged("element_style");
                    onChanged("element_number");
                    onChanged("element_size");
                    onChanged("element_speed");
                }

                else {

                    onChanged("superelement_style");
                    onChanged("superelement_number");
                    onChanged("superelement_size");
                    onChanged("superelement_speed");
                }

                onChanged("magictouch_style");
                onChanged("magictouch_sound");
                onChanged("magictouch_volume");

                onChanged("background_style");
                onChanged("background_layerset");
                onChanged("background_layers");
                onChanged("background_settings");

                onChanged("super_frame");
                onChanged("background_frame");

                onChanged("clock_style");
                onChanged("clock_position");
                onChanged("clock_size");

                onChanged("yourname_text");
                onChanged("yourname_color");
                onChanged("yourname_typeface");
                onChanged("yourname_size");
                onChanged("yourname_pattern");
                onChanged("yourname_position");

                onChanged("emoji_items");
                onChanged("emoji_animation");
                onChanged("emoji_number");

                onChanged("emoji_size");
                onChanged("emoji_speed");

                // Sizes are pushed to the layers only after the keys above have been applied.
                this.magicTouchRenderer.setSize(surfaceWidth, surfaceHeight);
                this.backgroundLayer.setOffsetX(surfaceWidth).setOffsetY(surfaceHeight);
                this.frameRenderer.setRight(surfaceWidth).setBottom(surfaceHeight);

                this.touchHandler.setSize(surfaceWidth, surfaceHeight);
                this.clockRenderer.setBounds(surfaceWidth, surfaceHeight);
                this.nameRenderer.setSize(surfaceWidth, surfaceHeight);

                this.emojiRenderer.setSize(surfaceWidth, surfaceHeight);
                this.parallaxRenderer.setColCount(surfaceWidth).setRowCount(surfaceHeight);

                // The same layer load as the background_layerset case, run again here now that the
                // parallax renderer has its column and row counts.
                Object layerSetChoice = this.choiceMap.getValue("background_layerset");
                if (layerSetChoice != null && layerSetChoice instanceof Integer) {

                    int layerSet = (Integer) layerSetChoice;

                    this.parallaxRenderer.loadLayers(layerSet, getContext().
                            getResources().getInteger(ResourceIds.IntegerIds.parallax_layers),
                            getContext().getResources().getIntArray(ResourceIds.ArrayIds.parallax_layers_offsets));
                }

                // Applied a second time so drawBackground hands the background rects to the emoji
                // and parallax layers in their current state.
                onChanged("background_style");
            }
        }
    }

    /**
     * Reads the display form of the key and casts it to the type the target layer needs: Bitmap,
     * Integer, Float, String or Typeface. Any key not listed falls through and is ignored.
     */
    @Override
    public void onChanged (final String key) {

        if (this.choiceMap == null) {

            return;
        }

        final Object newValue = this.choiceMap.getDisplay(key);

        switch (key) {

            // Both the element count and the bitmap come from display values; the element rect
            // inside drawBackground uses the raw value instead.
            case "background_style":
                // The element count; it takes the superelement count
                // when superActive, and is passed to drawBackground as the actor count.
                int elementCount = this.superActive ?
                        (Integer) this.choiceMap.getDisplay("superelement_number") :
                        (Integer) this.choiceMap.getDisplay("element_number");

                drawBackground((Bitmap) newValue, elementCount);
                break;

            case "background_layerset":
                // Uses the raw value, not the display value, and loads nothing when it is missing
                // or not an Integer.
                Object layerSetChoice = this.choiceMap.getValue("background_layerset");
                if (layerSetChoice != null && layerSetChoice instanceof Integer) {

                    int layerSet = (Integer) layerSetChoice;

                    this.parallaxRenderer.loadLayers(layerSet, getContext().
                            getResources().getInteger(ResourceIds.IntegerIds.parallax_layers),
                            getContext().getResources().getIntArray(ResourceIds.ArrayIds.parallax_layers_offsets));
                }
                break;

            case "background_layers":
                setLayerSet((Integer) newValue);
                break;

            case "background_settings":
                setTouchBitmap((Bitmap) newValue);
                break;

            case "background_frame":
                this.frameRenderer.setBitmap((Bitmap) newValue);
                break;

            case "super_frame":
                this.frameRenderer.reload();
                break;

            case "background_parallax":
                applyBackgroundOffset((Integer) newValue);
                break;

            // Outside super mode only the actor index changes, while superelement_style rebuilds
            // all actors.
            case "element_style":

                if (!this.superActive) {

                    this.elementRenderer.setActorIndex((Integer) newValue);
                }
                break;

            case "superelement_style":

                // The factory reads the new style; the count stays the superelement number.
                if (this.superActive) {

                    this.elementRenderer.createActors((Integer) this.choiceMap.getDisplay("superelement_number"), true);
                }
                break;

            case "element_number":

                if (!this.superActive) {

                    // Changes only the count; createActors is used in super mode instead.
                    this.elementRenderer.setActorCount((Integer) newValue);
                }
                break;

            case "superelement_number":

                if (this.superActive) {

                    this.elementRenderer.createActors((Integer) newValue, true);
                }
                break;

            case "element_size":

                if (!this.superActive) {

                    this.elementRenderer.setSizePercent((Integer) newValue);
                }
                break;

            case "superelement_size":

                if (this.superActive) {

                    this.elementRenderer.setSizePercent((Integer) newValue);
                }
                break;

            case "element_speed":

                if (!this.superActive) {

                    this.elementRenderer.setActorSpeed((Float) newValue);
                }
                break;

            case "superelement_speed":

                if (this.superActive) {

                    this.elementRenderer.setActorSpeed((Float) newValue);
                }
                break;

            case "clock_style":
                this.clockRenderer.setClockStyle((Integer) newValue);
                break;

            case "clock_size":
                this.clockRenderer.setScalePercent((Integer) newValue);
                break;

            case "clock_position":
                this.clockRenderer.setPositionType((Integer) newValue);
                break;

            case "yourname_text":
                this.nameRenderer.setText((String) newValue);
                break;

            case "yourname_pattern":
                this.nameRenderer.setBackground((Bitmap) newValue);
                break;

            case "yourname_color":
                this.nameRenderer.setTint((Integer) newValue);
                break;

            case "yourname_typeface":
                this.nameRenderer.setTypeface((Typeface) newValue);
                break;

            case "yourname_size":
                this.nameRenderer.setTextSize((Integer) newValue);
                break;

            case "yourname_position":
                this.nameRenderer.setAlignment((Integer) newValue);
                break;

            case "emoji_items":
                this.emojiRenderer.setText((String) newValue);
                break;

            case "emoji_animation":
                this.emojiRenderer.setMovementId((Integer) newValue);
                break;

            case "emoji_number":
                this.emojiRenderer.setCopies((Integer) newValue);
                break;

            case "emoji_size":
                this.emojiRenderer.setTextSizePercent((Integer) newValue);
                break;

            case "emoji_speed":
                this.emojiRenderer.setSpeed((Float) newValue);
                break;

            case "magictouch_style":
                // The cast unboxes through Integer, so the display value must be an Integer.
                this.magicTouchRenderer.setMode((int) newValue);
                break;

            case "magictouch_sound":
                this.magicTouchRenderer.setSoundUri((String) newValue);
                break;

            case "magictouch_volume":
                this.magicTouchRenderer.setVolume((Float) newValue);
                break;
        }
    }

    /**
     * Order matters. The factory prefs are set first, then cover bounds fit the bitmap to the
     * surface and the element rect comes from the raw style value. backgroundLayer takes both
     * rects, and its source rect then bounds the actors, emoji and parallax layers.
     */
    public void drawBackground (Bitmap newBitmap, int elementCount) {

        // Set before actors are created or recounted below, so new actors read the current
        // settings.
        SpriteFactory.setPrefs(this.choiceMap);

        int offset = getContext().
                getResources().getInteger(ResourceIds.IntegerIds.parallax_background_offset);

        RectF background = ImageUtils.getCoverBounds(newBitmap, surfaceWidth, surfaceHeight);
        RectF element = ImageUtils.getElementBounds((Integer)
                this.choiceMap.getValue("background_style"), background, surfaceWidth, surfaceHeight);

        this.backgroundLayer.setBitmap(newBitmap, offset, background, element);

        // Reads the rects that setBitmap just computed, so it has to come after that call.
        this.elementRenderer.setBounds(
                backgroundLayer.getSourceRect(),
                backgroundLayer.getSecondaryRect());

        // Super mode builds a new actor set at this count, while normal mode only adjusts the
        // existing count.
        if (this.superActive) {

            this.elementRenderer.createActors(elementCount, true);
        }

        else {

            this.elementRenderer.setActorCount(elementCount);
        }

        this.emojiRenderer.setBounds(backgroundLayer.getSourceRect());
        this.emojiRenderer.rebuild();
        this.parallaxRenderer.setBounds(backgroundLayer.getSourceRect());
    }

    public void setLayerSet (int index) {

        this.parallaxRenderer.setMask(index);
    }

    public void setTouchBitmap (Bitmap newBitmap) {

        this.touchHandler.setIcon(newBitmap);
    }

    /**
     * Passes the same value to five layers. An offset of 0 also stops the tilt sensor and any
     * other value starts it: 0 stops it, 2 starts it.
     */
    private void applyBackgroundOffset (int offset) {

        this.elementRenderer.setLayoutMode(offset);
        this.backgroundLayer.setExpandMode(offset);
        this.tiltSensor.setActive(offset);
        this.clockRenderer.ignoreIndex(offset);
        this.parallaxRenderer.setAnimated(offset);

        if (offset == 0) {

            this.tiltSensor.stop(getContext());
        }

        else {

            this.tiltSensor.start(getContext());
        }
    }

    /**
     * Replaces the surface size with the background bitmap's pixel size, which renderToBitmap then
     * uses for its output. Nothing here reruns refreshLayers, so the layers keep their earlier
     * bounds.
     */
    public void updateSizeFromBackground () {

        Bitmap backgroundBitmap = (Bitmap) this.choiceMap.getDisplay(
                "background_style");

        this.surfaceWidth = backgroundBitmap.getWidth();
        this.surfaceHeight = backgroundBitmap.getHeight();
    }

    /**
     * Makes touchActive true for every instance; the update loop clears it once more than 500 ms
     * have passed without another call.
     */
    public void markTouch () {

        touchActive = true;
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * The settings take effect at once only if a size is already known; otherwise the next
     * surfaceChanged applies them.
     */
    public void setChoiceMap (Settings choiceMap) {

        this.choiceMap = choiceMap;
        refreshLayers();
    }

    public void setSettingsDisabled (boolean disabled) {

        this.settingsDisabled = disabled;
    }

    /**
     * touchHandler gets the first chance, and sparkles respond only to touches it leaves
     * unhandled. When settings are disabled, sparkles get every touch.
     */
    @Override
    public boolean onTouch (View view, MotionEvent event) {

        if (!this.settingsDisabled) {

            boolean handled = this.touchHandler.onTouch(view, event);

            if (!handled) {

                return this.magicTouchRenderer.onTouch(view, event);
            }

            else {

                return handled;
            }
        }

        else {

            return this.magicTouchRenderer.onTouch(view, event);
        }
    }

    // Renders all layers into the offscreen bitmap, then copies it onto the surface.
    protected void drawFrame () {

        // A quick check that skips the lock entirely after the view is hidden.
        if (!visible) {

            return;
        }

        synchronized (bitmapLock) {

            if (offscreenBitmap == null) {

                return;
            }

            // Checked again inside the lock, because surfaceDestroyed may have cleared the flag
            // while this thread was waiting for it.
            if (!visible) {

                return;
            }

            Canvas draw = new Canvas(offscreenBitmap);
            // Clears the previous frame so transparent layers do not build up over old pixels.
            draw.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (!touchActive || !"overlay".equals(name)) {

                // Back-to-front order. The actors are drawn in two passes, with the clock and name
                // between them and the frame on top of everything.
                backgroundLayer.draw(draw);
                parallaxRenderer.draw(draw);
                elementRenderer.drawFirstHalf(draw);

                clockRenderer.draw(draw);
                nameRenderer.draw(draw);

                elementRenderer.drawSecondHalf(draw);
                touchHandler.draw(draw);
                emojiRenderer.draw(draw);
                magicTouchRenderer.draw(draw);
                frameRenderer.draw(draw);
            }

            Canvas canvas = null;

            try {

                // A last check before lockCanvas, which runs inside the lock so surfaceDestroyed
                // cannot run in between.
                if (!visible) {

                    return;
                }

                // May return null, in which case nothing is drawn and nothing is posted.
                canvas = surfaceHolder.lockCanvas();

                if (canvas != null) {

                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // Scaled to surfaceWidth by surfaceHeight; this is one to one unless
                    // updateSizeFromBackground has changed the size since the bitmap was
                    // allocated.
                    canvas.drawBitmap(offscreenBitmap,
                            null, new RectF(0, 0, surfaceWidth, surfaceHeight), null);
                }
            }
            catch (IllegalStateException e) {

                ErrorReporter.report(e);
                e.printStackTrace();
            }
            finally {

                try {

                    // Posted in finally so a locked canvas is released even after an exception;
                    // the early return above leaves the canvas null, so nothing is posted.
                    if (canvas != null) {

                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }

                catch (IllegalArgumentException | IllegalStateException e) {

                    ErrorReporter.report(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These update hooks run on executor threads, not the thread that built the view, so any
     * override must tolerate running alongside drawFrame.
     */
    protected void updateElements () {

        this.elementRenderer.run();
    }

    protected void updateBackgroundLayer () {

        this.backgroundLayer.run();
    }

    protected void updateFrame () {

        this.frameRenderer.release();
    }

    protected void updateClock () {

        this.clockRenderer.updateRotation();
    }

    protected void updateTilt () {

        this.tiltSensor.update();
    }

    protected void updateMagicTouch () {

        this.magicTouchRenderer.update();
    }

    protected void updateName () {

        this.nameRenderer.release();
    }

    protected void updateEmoji () {

        this.emojiRenderer.update();
    }

    protected void updateParallax () {

        this.parallaxRenderer.run();
    }

    /**
     * Each task is built once as a method reference, so the loops do not create new runnables on
     * every tick.
     */
    private Runnable elementTask = this::updateElements;

    private Runnable backgroundLayerTask = this::updateBackgroundLayer;

    private Runnable frameTask = this::updateFrame;

    private Runnable clockTask = this::updateClock;

    private Runnable tiltTask = this::updateTilt;

    private Runnable magicTouchTask = this::updateMagicTouch;

    private Runnable nameTask = this::updateName;

    private Runnable emojiTask = this::updateEmoji;

    private Runnable parallaxTask = this::updateParallax;

    private Runnable drawFrameTask = this::drawFrame;

    // Reschedules itself every 33 ms while visible and hands the drawing to the draw executor.
    private Runnable drawLoopTask = new Runnable() {

        @Override
        public void run () {

            // Removes any pending copy first, so a second post from a repeated surfaceCreated
            // leaves just one loop running.
            drawHandler.removeCallbacks(drawLoopTask);

            if (!visible) {

                return;
            }

            drawHandler.postDelayed(drawLoopTask, 33);
            // Drawing runs on the single draw thread, so two drawFrame calls never overlap each
            // other.
            drawExecutor.execute(drawFrameTask);
        }
    };

    // Reschedules itself every 33 ms while visible and runs the layer updates on the executors.
    private Runnable updateLoopTask = new Runnable() {

        @Override
        public void run () {

            updateHandler.removeCallbacks(updateLoopTask);

            if (!visible) {

                return;
            }

            updateHandler.postDelayed(updateLoopTask, 33);

            // touchActive clears once more than 500 ms have passed since the last touch: a
            // markTouch at 1000 ms is cleared by the first tick after 1500 ms.
            if (System.currentTimeMillis() - lastTouchTime > 500) {

                touchActive = false;
            }

            // elementTask and backgroundLayerTask share a single-thread executor, so they
            // always run in this order and never overlap each other.
            backgroundExecutor.execute(elementTask);
            backgroundExecutor.execute(backgroundLayerTask);

            // With more than one worker thread, these tasks can run at the same time as each
            // other, in any order.
            workerExecutor.execute(clockTask);
            workerExecutor.execute(tiltTask);
            workerExecutor.execute(magicTouchTask);
            workerExecutor.execute(nameTask);
            workerExecutor.execute(emojiTask);
            workerExecutor.execute(frameTask);
            workerExecutor.execute(parallaxTask);
        }
    };

    @Override
    public void onTilt (float pitch, float roll) {

        // Passes the same pitch and roll to five layers, on whichever thread TiltSensor calls back
        // on.
        this.elementRenderer.setPivot(pitch, roll);
        this.backgroundLayer.setScaledOffset(pitch, roll);
        this.magicTouchRenderer.setWind(pitch, roll);
        this.emojiRenderer.setTilt(pitch, roll);
        this.parallaxRenderer.setScale(pitch, roll);
    }

    /**
     * Only records the flag; the next refreshLayers replays the superelement keys to match it.
     */
    public void setSuperActorState (boolean isSuper) {

        this.superActive = isSuper;
    }

    /**
     * Draws into a new bitmap at the current surface size, apart from offscreenBitmap and without
     * taking bitmapLock. A non-null draft replaces the background image, and with draftMode false
     * only the background and parallax layers are drawn. After an IllegalStateException, the
     * partly drawn bitmap is still returned.
     */
    public Bitmap renderToBitmap (Bitmap draft, boolean draftMode) {

        Bitmap renderedWallpaper = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas draw = new Canvas(renderedWallpaper);

        try {

            draw.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (draft == null) {

                backgroundLayer.draw(draw);
            }

            else {

                backgroundLayer.drawBitmap(draw, draft);
            }

            parallaxRenderer.draw(draw);

            if (draftMode) {

                elementRenderer.drawFirstHalf(draw);
                clockRenderer.draw(draw);
                nameRenderer.draw(draw);
                elementRenderer.drawSecondHalf(draw);
                touchHandler.draw(draw);
                emojiRenderer.draw(draw);
                magicTouchRenderer.draw(draw);
                frameRenderer.draw(draw);
            }
        }

        catch (IllegalStateException e) {

            ErrorReporter.report(e);
            e.printStackTrace();
        }

        return renderedWallpaper;
    }

    /**
     * Called on each surfaceCreated; the builder it returns is handed to touchHandler.
     */
    public abstract TaskStackBuilder createBackStack (Context context);
}
