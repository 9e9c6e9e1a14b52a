/*
 * Singleton that owns the render thread, the network thread and a UI handler. attach runs once,
 * guarded by initialized: it installs MessageRouter as LayerManager's root and picks the render
 * size and touch scale. start launches run, which each frame locks the surface when one is set and
 * no flag bit is up, runs due timers, draws the layers and paces itself by frameDelay. Toasts go
 * through a separate looper thread that showToast sets up lazily on a Timer. stop halts the
 * network thread and joins the render thread.
 */
package com.game.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.help.BackgroundMusic;
import game.drawable.DrawableLoader;
import app.layers.LayerManager;
import d.a.listener.PacketListener;
import d.a.network.NetworkThread;
import engine.emoticon.Emoticon;
import engine.emoticon.Emoticons;
import engine.timer.Timer2;
import app.widget.DeferredView;

public final class GameEngine implements Runnable {

    /**
     * Bits OR-ed into flags; while any bit is set, run does not lock or draw to the surface.
     */
    static final byte FLAG_STOPPED = 1;
    static final byte FLAG_SUSPENDED = 4;

    private SurfaceView surfaceView = null;
    private Thread thread = null;
    private LayerManager renderer = null;
    private NetworkThread connection = null;
    /**
     * Target milliseconds per frame used by run, set in start from AppConfig.defaultAlpha; as a
     * signed byte it holds at most 127.
     */
    private byte frameDelay;
    /**
     * Volatile because setFlag and clearFlag are called from other threads while the render loop
     * reads it.
     */
    private volatile byte flags = 0;
    /**
     * Loop condition for run; stop clears it and then joins the thread.
     */
    private volatile boolean running = false;
    public Handler handler;
    private boolean initialized = false;
    Activity activity = null;
    private short screenWidth;
    private short screenHeight;
    private DeferredView currentScene = null;
    /**
     * Full-surface rectangle passed to lockCanvas; created on the first resize and reused
     * afterwards.
     */
    private Rect clipRect = null;
    private Paint paint = new Paint();
    /**
     * End time of the previous frame, used to compute how long the next one may sleep.
     */
    private long lastFrameTime;
    private static GameEngine instance = null;
    /**
     * Frames drawn since start; wraps to 0 instead of overflowing.
     */
    private static long frameCount;
    /**
     * Looper and handler of the toast thread, written by HandlerThreadTask on that thread and null
     * until it runs.
     */
    static Looper looper;
    public static Handler messageHandler;
    /**
     * Non-null while the one-shot setup timer is pending, so concurrent calls schedule only one
     * setup.
     */
    private static java.util.Timer toastTimer;
    /**
     * Optional listener that release fires with a null action.
     */
    public static PacketListener callback;

    public static long getFrameCount() {
        return frameCount;
    }

    /**
     * Creates the render thread without starting it; start does that. new Handler() binds to the
     * looper of the thread that first calls getInstance.
     */
    private GameEngine() {
        this.thread = new Thread(this);
        this.renderer = LayerManager.getInstance();
        this.connection = new NetworkThread();
        this.handler = new Handler();
    }

    /**
     * Updates the layer manager and stored size, and sets the clip rectangle to the whole area so
     * each lockCanvas covers the full surface.
     */
    private void resize(short width, short height) {
        this.renderer.resize(width, height);
        this.screenWidth = width;
        this.screenHeight = height;
        if (clipRect == null) {
            clipRect = new Rect();
        }
        clipRect.set(0, 0, width, height);
    }


    public static GameEngine getInstance() {
        if (instance == null) {
            instance = new GameEngine();
        }
        return instance;
    }

    /**
     * If the toast thread is not up yet, schedules HandlerThreadTask on a Timer one second later,
     * with toastTimer ensuring only one setup is pending. The text is posted only once looper and
     * messageHandler exist, so calls before that thread starts post nothing. Null or empty text is
     * always dropped.
     */
    public static void showToast(String message) {
        if (messageHandler == null) {
            synchronized (GameEngine.class) {
                if (toastTimer == null) {
                    final java.util.Timer timer = new java.util.Timer();
                    final HandlerThreadTask setup = new HandlerThreadTask();
                    toastTimer = timer;
                    timer.schedule(new java.util.TimerTask() {
                        @Override
                        public void run() {
                            try {
                                setup.run();
                            } finally {
                                // Runs only after setup.run returns, that is, once the looper
                                // stops. Clearing toastTimer then lets a later call schedule setup
                                // again.
                                timer.cancel();
                                synchronized (GameEngine.class) {
                                    toastTimer = null;
                                }
                            }
                        }
                    }, 1000);
                }
            }
        }
        if ((message != null) && message.length() > 0 && looper != null && messageHandler != null) {
            Message msg = new Message();
            msg.obj = message;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Sets FLAG_SUSPENDED and pauses music. resumeEngine clears only that bit, so a set
     * FLAG_STOPPED still blocks drawing.
     */
    public static void pauseEngine() {
        getInstance().setFlag(FLAG_SUSPENDED);
        BackgroundMusic.INSTANCE.pause();
    }

    public static void resumeEngine() {
        getInstance().clearFlag(FLAG_SUSPENDED);
        BackgroundMusic.INSTANCE.resume();
    }

    // Loads one face per call; returns true once all 42 have been loaded.
    public static boolean loadFaces() {
        // count is bumped before loading, so a face that fails to load is skipped, not retried,
        // and its slot stays null. Example: with count 5 the call loads raw resource face5 and
        // returns false; the first call that sees count 42 returns true.
        if (Emoticons.count >= 42) {
            return true;
        } else {
            if (Emoticons.all == null) {
                Emoticons.all = new Emoticon[42];
            }
            Emoticon emoticon = null;
            int face_no = Emoticons.count;
            Emoticons.count++;
            StringBuilder b = new StringBuilder();
            b.append("face").append(face_no);
            String rawName = b.toString();
            emoticon = Emoticon.load(GameEngine.getInstance().activity.getResources()
                    .openRawResource(DrawableLoader.getRawId(rawName)));
            if (emoticon != null) {
                Emoticons.all[face_no] = emoticon;
            }
            return false;
        }
    }

    /**
     * Adds bits; clearFlag removes them, and drawing resumes only when every bit is clear.
     */
    public final void setFlag(byte flag) {
        flags |= flag;
    }

    public final void attach(Activity act, int w, int h) {
        if (!initialized) {
            assert act != null;
            activity = act;
            renderer.setRoot(MessageRouter.INSTANCE);
            UiResourceLoader.initialize();
            // Within 10% of the default on both axes, the real size is used with touch scale 1.
            // Otherwise the game renders at the default size and touches are scaled by default
            // over real. Example: defaults 800 by 480 and a 1600 by 960 screen give dx 800, not
            // under 80, so touch scale is 0.5 on both axes.
            int dx = Math.abs(AppConfig.defaultWidth - w);
            int dy = Math.abs(AppConfig.defaultHeight - h);
            if (dx < AppConfig.defaultWidth / 10.0f
                    && dy < AppConfig.defaultHeight / 10.0f) {
                TouchInputHandler.getInstance().setScale(1.0f, 1.0f);
                this.resize((short) w, (short) h);
            } else {
                float sx = (float) AppConfig.defaultWidth / w;
                float sy = (float) AppConfig.defaultHeight / h;
                TouchInputHandler.getInstance().setScale(sx, sy);
                this.resize(AppConfig.defaultWidth, AppConfig.defaultHeight);
            }
            initialized = true;
        }
    }

    /**
     * GameSurfaceView passes itself on surface creation and null on destruction; a new non-null
     * surface makes every layer relayout.
     */
    public final void setSurface(SurfaceView sv) {
        if (this.surfaceView != sv) {
            this.surfaceView = sv;
            if (sv != null) {
                renderer.relayoutAll();
            }
        }
    }

    public final void setScene(DeferredView scene) {
        this.currentScene = scene;
    }

    public final void connect(String host) {
        this.connection.connect(host);
    }

    public final Handler getHandler() {
        return handler;
    }

    public final void clearFlag(byte flag) {
        flags &= ~flag;
    }

    /**
     * Posts BrowserOpener to handler so the intent starts on that handler's thread; null or empty
     * URLs return false without posting.
     */
    public final boolean openUrl(String url) {
        if ((url != null) && url.length() > 0) {
            handler.post(new BrowserOpener(this, url));
            return true;
        }
        return false;
    }

    public final short getScreenWidth() {
        return this.screenWidth;
    }

    public final short getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * Starts the render thread at most once while running is set.
     */
    public final void start() {
        if (!running) {
            running = true;
            this.thread.start();
            this.frameDelay = AppConfig.defaultAlpha;
        }
    }

    /**
     * Stops and drops the network thread, then clears running and joins the render thread,
     * retrying if join throws. It must not run on the render thread, since a thread joining itself
     * waits forever. Afterwards, thread and connection are null.
     */
    public final void stop() {
        if (this.connection != null) {
            if (this.connection.isRunning()) {
                this.connection.stop();
            }
            this.connection = null;
        }
        this.running = false;
        boolean retry = true;
        while (retry) {
            try {
                this.thread.join();
                retry = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.thread = null;
    }

    /**
     * Waits 200 ms before ExitRunnable saves settings and ends the process.
     */
    public final void exitAfterDelay() {
        this.handler.postDelayed(new ExitRunnable(this), 200);
    }

    public final Context getContext() {
        return this.activity;
    }

    @Override
    public final void run() {
        this.lastFrameTime = System.currentTimeMillis();
        Canvas canvas = null;
        SurfaceHolder sh = null;
        while (running) {
            try {
                canvas = null;
                // Only draw to the surface while no flag is set.
                if (surfaceView != null && flags == 0) {
                    sh = surfaceView.getHolder();
                    // lockCanvas returns null when the surface is not valid; then nothing is
                    // cleared or posted this frame.
                    canvas = sh.lockCanvas(clipRect);
                    if (canvas != null) {
                        canvas.drawColor(Color.BLACK);
                    }
                }
                // Due timers run and renderer.draw is called every iteration, with a null canvas
                // when nothing was locked.
                Timer2.runDue();
                renderer.draw(canvas);
                long curTime = System.currentTimeMillis();
                // delay is what remains of the frame budget, and only half of it is slept. With
                // frameDelay 40 and a 10 ms frame, delay is 30 and the thread sleeps 15 ms; a late
                // frame does not sleep.
                long delay = lastFrameTime + frameDelay - curTime;
                if (delay > 0) {
                    Thread.sleep(delay >> 1);
                    lastFrameTime = System.currentTimeMillis();
                } else {
                    lastFrameTime = curTime;
                }
                // At Long.MAX_VALUE this adds -frameCount, resetting the count to 0 instead of
                // going negative.
                frameCount += (frameCount < Long.MAX_VALUE) ? 1 : -frameCount;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posting in finally releases a locked canvas even when drawing threw.
                if (canvas != null) {
                    try {
                        sh.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final boolean isRunning() {
        return running;
    }

    public final NetworkThread getConnection() {
        return this.connection;
    }

    /**
     * Clears all layers, registers the current scene again and fires callback, if set, with a null
     * action. setScene must have supplied a scene first.
     */
    public final void release() {

        this.renderer.clearAll();
        this.currentScene.register();
        if (callback != null) {
            callback.onPacket(null);
        }
    }

    public final byte getFlags() {
        return flags;
    }
}
