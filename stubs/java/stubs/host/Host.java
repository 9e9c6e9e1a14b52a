/*
 * The host's part, what Android would do for the program here under Robolectric: it starts the
 * stand-ins (game server, SDK backend, Alipay app), launches the launcher activity and every
 * activity the program starts after it, gives the game's surface its callbacks, turns script
 * lines (tap, drag, text, key back, wait, shot) into touches, typing and keys, and reports what
 * happens: the top activity, its dialogs and popups, toasts, message boxes, the packets the game
 * server exchanged and the SDK backend's mails. Shots are the engine's 800x480 frame, which its own
 * thread draws by LayerManager onto the surface's canvas, or the top activity's window, with the
 * dialogs and popups over it; a touch goes to the topmost window that takes it, as on a device.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.battle3.LoadingScreen;
import app.sprite.actor.GameScene;
import app.ui.menu.MenuManager;
import app.widget.ButtonView;
import app.widget.EffectManager;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import com.bridatro.android.mh.StartActivity;
import com.game.app.AppConfig;
import com.game.app.GameActivity;
import com.game.app.GameSurfaceView;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;
import d.text.RichText;
import ui.widget.Component;
import ui.widget.Container;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import stubs.alipay.AlipayApp;
import stubs.game.GameServer;
import stubs.sdk.SdkBackend;

public final class Host {

    public static final File SHOTS = new File("target/play");

    private final PrintStream out;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity shownTop;
    private int toastsSeen;
    private int logSeen;
    private int mailSeen;
    private final Map<MessageBox, Boolean> boxesSeen = new IdentityHashMap<>();
    private final Map<View, Boolean> windowsSeen = new IdentityHashMap<>();
    /** The engine's surface, and the window that the gesture under way goes to. */
    private Surface surface;
    private View gesture;
    /** What was reported, in order: "activity: X", "dialog: X", "popup: X", "toast: X", "message: X",
     *  "sent N", "received N", "mail to ADDRESS: code CODE". */
    public final List<String> events = new ArrayList<>();

    /** The program's statics live as long as the JVM, as they live as long as Android's process. */
    private static boolean started;

    /** A new account's way into town, as a player takes it: the SDK's registration, which fills in
     *  an account, the server list's enter button, the hero's name and the create button. */
    private static final String[] NEW_ACCOUNT = {"wait 2500", "tap 327 257", "wait 1000", "tap 327 323",
        "wait 2000", "tap 578 388", "wait 1000", "tap 490 447", "text NAME", "tap 730 447"};

    public Host(PrintStream out) {
        this.out = out;
    }

    /**
     * Starts the program and takes a new account with a hero of this name into town, past the
     * loading screen, with the message boxes of the first showing closed: where a job's test
     * starts. The program starts once per JVM (see start).
     */
    public static Host town(String name) throws Exception {
        Host host = new Host(System.out);
        host.start();
        for (String line : NEW_ACCOUNT) {
            // the name field takes its tap once the creation screen stands: tapped again till it has the focus
            for (int i = 0; i < 240 && line.startsWith("text") && !(host.focused().findFocus() instanceof EditText); i++) {
                host.exec("tap 490 447");
                host.waitFor(500);
            }
            host.exec(line.replace("NAME", name));
            // the server list's enter button takes its tap once the list stands: tapped again till the server is asked
            for (int i = 0; i < 60 && line.equals("tap 578 388"); i++) {
                host.waitFor(1000);
                if (host.events.contains("sent 4105")) {
                    break;
                }
                host.exec(line);
            }
        }
        // under load the town's root can show before the scene has its hero
        for (int i = 0; i < 1200 && !(host.inTown() && GameScene.getInstance().hero != null); i++) {
            host.waitFor(100);
        }
        if (!host.inTown()) {
            throw new IllegalStateException("not in town after the start: " + host.events);
        }
        host.closeMessages();
        // the HUD's menu folds and unfolds a slot a frame (states 2 and 3): let it come to rest
        String menu;
        for (int i = 0; i < 600 && ((menu = field(MenuManager.INSTANCE.getMainPanel(), "state")).equals("2")
                || menu.equals("3")); i++) {
            host.waitFor(50);
        }
        return host;
    }

    /** The loading screen has run to its end and the in-game root shows the town. */
    public boolean inTown() {
        return SitDownPanel.INSTANCE.isRegistered() && SitDownPanel.INSTANCE.isVisible()
                && !LoadingScreen.instance.isRegistered();
    }

    /** Taps the first button of each message box that shows, as a player closes them. */
    public void closeMessages() {
        for (Priority p : Priority.values()) {
            for (Object o : EffectManager.getInstance(p).getChildren()) {
                if (o instanceof MessageBox) {
                    tap(first((Container) o, ButtonView.class));
                    settle();
                }
            }
        }
    }

    /**
     * Starts the stand-ins and the program as Android would: the launcher activity first. Once per
     * JVM: a test class that starts the program runs in a JVM of its own (pom.xml: StartTest and
     * the *TownTest classes), one start a class.
     */
    public void start() throws Exception {
        if (started) {
            throw new IllegalStateException("the program has started in this JVM already");
        }
        started = true;
        // a music track ten minutes long: the stand-in player loops a short one without end
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        SdkBackend.start();
        AlipayApp.install(app);
        // the host's setting: the client logs in where this JVM's server listens
        AppConfig.loginUrl = GameServer.start(AppConfig.loginUrl).loginUrl();
        GameServer.reset();
        launch(Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)));
        settle();
    }

    /** Runs each line of the script. */
    public void run(BufferedReader script) throws Exception {
        for (String line; (line = script.readLine()) != null; ) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                exec(line);
            }
        }
    }

    /** tap X Y, drag X1 Y1 X2 Y2, text WORDS, key back, wait MS, shot NAME. */
    public void exec(String line) throws Exception {
        out.println("> " + line);
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        String[] n = arg.split("\\s+");
        switch (w[0]) {
            case "tap":
                tap(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
                break;
            case "drag":
                drag(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]));
                break;
            case "text":
                text(arg);
                break;
            case "key":
                if (!arg.equals("back")) {
                    throw new IllegalArgumentException("unknown key " + arg);
                }
                back();
                break;
            case "wait":
                waitFor(Long.parseLong(arg));
                break;
            case "shot":
                shot(arg);
                break;
            default:
                throw new IllegalArgumentException("unknown command " + w[0]);
        }
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        step(60);
        touch(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // past the double-tap timeout, so the tap is confirmed
        step(350);
    }

    public void drag(int x1, int y1, int x2, int y2) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            step(20);
            touch(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f, 0));
        }
        touch(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
        step(350);
    }

    /** Drags a list up across its view, as a player does, until its last item's foot stands inside the view. */
    public void dragToEnd(Container list) {
        Component last = (Component) list.getChildren().get(list.getChildren().size() - 1);
        until(() -> !last.getBounds().isEmpty() && drawn(last));
        for (int i = 0; i < 10 && last.getBounds().bottom > list.getVisibleBounds().bottom; i++) {
            Rect view = list.getVisibleBounds();
            drag(view.centerX(), view.bottom - 5, view.centerX(), view.top + 5);
            waitFor(500);
        }
    }

    /**
     * Taps the middle of a component of the engine's screen, once it stands there: placed, and in
     * what its containers drew last, which is what they hand a tap to (the engine's thread builds
     * that anew on its next frame, on a loaded machine well after the component came).
     */
    public void tap(Component c) {
        until(() -> !c.getBounds().isEmpty() && drawn(c));
        android.graphics.Rect r = c.getBounds();
        tap(r.centerX(), r.centerY());
    }

    private static boolean drawn(Component c) {
        return c.getParent() == null || java.util.Arrays.asList(c.getParent().getVisibleChildren()).contains(c)
                && drawn(c.getParent());
    }

    /** The topmost shown component of the engine's layers whose own text is text, or null. */
    public Component find(String text) {
        for (int i = Priority.values().length - 1; i >= 0; i--) {
            Component c = find(EffectManager.getInstance(Priority.values()[i]), text);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static Component find(Component c, String text) {
        if (!c.isVisible()) {
            return null;
        }
        if (c instanceof Container) {
            List<?> children = ((Container) c).getChildren();
            for (int i = children.size() - 1; i >= 0; i--) {
                Component f = find((Component) children.get(i), text);
                if (f != null) {
                    return f;
                }
            }
            return null;
        }
        return texts(c).contains(text) ? c : null;
    }

    /** Types words into the focused text field, as a keyboard would, replacing what it held. */
    public void text(String words) {
        View focus = focused().findFocus();
        if (!(focus instanceof EditText)) {
            throw new IllegalStateException("no text field has the focus");
        }
        EditText field = (EditText) focus;
        InputConnection ic = field.onCreateInputConnection(new EditorInfo());
        ic.beginBatchEdit();
        ic.setSelection(0, field.getText().length());
        ic.commitText(words, 1);
        ic.endBatchEdit();
        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
        step(50);
    }

    /** Back goes to the topmost window that takes keys: a dialog or popup, else the activity. */
    public void back() {
        View w = focused();
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        step(50);
    }

    /** Lets ms pass, on the main looper's clock and for the program's own threads. */
    public void waitFor(long ms) {
        for (long left = ms; left > 0; left -= 20) {
            step(Math.min(20, left));
            follow();
        }
    }

    /**
     * Waits up to 120 s (a loaded machine's time) for done to hold, a tenth of a second at a time;
     * fails if it does not. A check that throws, reading widgets the engine's thread is building
     * again, has not held yet.
     */
    public void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 1200 && !holds(done); i++) {
            waitFor(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("not reached in 120 s");
        }
        // the stand-in logs a request before it answers: what it logged by now is among the events too
        follow();
    }

    private static boolean holds(java.util.function.BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Saves the engine's next frame, or the top activity's window, with its dialogs and popups over
     * it, as target/play/NAME.png.
     */
    public File shot(String name) throws IOException {
        Bitmap b;
        Activity a = top();
        List<View> windows = windows();
        if (a instanceof GameActivity && !a.isFinishing()) {
            b = surface.next();
        } else {
            View v = windows.get(0);
            b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
        }
        Canvas c = new Canvas(b);
        for (View w : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams p = params(w);
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                c.drawColor(Color.argb(Math.round(p.dimAmount * 255), 0, 0, 0));
            }
            Rect r = frame(w);
            c.save();
            c.translate(r.left, r.top);
            w.draw(c);
            c.restore();
        }
        SHOTS.mkdirs();
        File f = new File(SHOTS, name + ".png");
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("shot: " + f.getPath());
        return f;
    }

    /**
     * A press goes to the topmost window that takes it: one under it, or a modal one (a dialog, a
     * focusable popup) wherever it is; the rest of the gesture follows it there.
     */
    private void touch(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            List<View> windows = windows();
            gesture = windows.get(0);
            for (int i = windows.size() - 1; i > 0; i--) {
                int f = params(windows.get(i)).flags;
                if ((f & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                        && (frame(windows.get(i)).contains((int) e.getX(), (int) e.getY()) || (f
                        & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0)) {
                    gesture = windows.get(i);
                    break;
                }
            }
        }
        Rect r = frame(gesture);
        e.offsetLocation(-r.left, -r.top);
        View surface = find(gesture, GameSurfaceView.class);
        (surface != null ? surface : gesture).dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The top activity's window, then the dialogs and popups that show over it, bottom to top:
     * the windows added after it whose token is its own or one of theirs.
     */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        if (top() == null) {
            return out;
        }
        out.add(top().getWindow().getDecorView());
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Object token = params(v).token;
            if (v.isShown() && !out.contains(v) && out.stream().anyMatch(
                    w -> token != null && (token == params(w).token || token == w.getWindowToken()))) {
                out.add(v);
            }
        }
        return out;
    }

    /** The topmost window that takes keys. */
    private View focused() {
        List<View> windows = windows();
        int i = windows.size() - 1;
        while (i > 0 && (params(windows.get(i)).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
            i--;
        }
        return windows.get(i);
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /**
     * Where a window is on the screen, as Android places it: its size put by its gravity and
     * offsets, and moved back onto the screen where it would run off.
     */
    private Rect frame(View w) {
        View top = top().getWindow().getDecorView();
        Rect screen = new Rect(0, 0, top.getWidth(), top.getHeight());
        WindowManager.LayoutParams p = params(w);
        Rect r = new Rect();
        Gravity.apply(p.gravity, w.getWidth(), w.getHeight(), screen, p.x, p.y, r, w.getLayoutDirection());
        if ((p.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
            Gravity.applyDisplay(p.gravity, screen, r, w.getLayoutDirection());
        }
        return r;
    }

    /** Advances the main looper's clock by ms while the program's threads run for as long. */
    private void step(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs what is due and reports what changed; gives the threads a moment to answer. */
    private void settle() {
        for (int i = 0; i < 10; i++) {
            step(30);
            follow();
        }
    }

    private void launch(ActivityController<? extends Activity> c) {
        if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
            stack.peek().pause().stop();
        }
        stack.push(c);
        c.setup();
        shownTop = c.get();
        report("activity: " + c.get().getClass().getSimpleName());
        View view = find(c.get().getWindow().getDecorView(), GameSurfaceView.class);
        if (view != null) {
            GameSurfaceView s = (GameSurfaceView) view;
            surface = new Surface();
            try {
                java.lang.reflect.Field holder = ShadowSurfaceView.class.getDeclaredField("fakeSurfaceHolder");
                holder.setAccessible(true);
                holder.set(Shadow.extract(s), surface);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            s.surfaceCreated(s.getHolder());
            s.surfaceChanged(s.getHolder(), PixelFormat.RGBA_8888, s.getWidth(), s.getHeight());
        }
    }

    /** Brings up started activities, drops finished ones, and reports. */
    @SuppressWarnings("unchecked")
    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            ActivityController<? extends Activity> existing = null;
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass().getName().equals(name) && !c.get().isFinishing()) {
                    existing = c;
                }
            }
            if (existing != null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                while (stack.peek() != existing) {
                    stack.pop().pause().stop().destroy();
                }
                existing.newIntent(next).start().resume();
                continue;
            }
            if (name == null) {
                report("intent: " + next.getAction() + " " + next.getData());
                continue;
            }
            try {
                launch(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), next));
            } catch (ClassNotFoundException e) {
                report("intent for a missing activity: " + name);
            }
        }
        boolean dropped = false;
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            dropped = true;
        }
        if (dropped && !stack.isEmpty()) {
            stack.peek().start().resume();
        }
        Activity a = top();
        if (a != shownTop) {
            shownTop = a;
            report("activity: " + (a == null ? "none" : a.getClass().getSimpleName()));
        }
        synchronized (SdkBackend.MAIL) {
            for (; mailSeen < SdkBackend.MAIL.size(); mailSeen++) {
                report("mail " + SdkBackend.MAIL.get(mailSeen));
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            report("toast: " + (t.getView() != null ? texts(t.getView()) : field(shadowOf(t), "text")));
        }
        List<View> windows = windows();
        for (View w : windows.subList(Math.min(1, windows.size()), windows.size())) {
            if (windowsSeen.put(w, true) == null) {
                int type = params(w).type;
                report((type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                        && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW ? "popup: " : "dialog: ")
                        + String.join(" ", shownTexts(w, new ArrayList<>())));
            }
        }
        windowsSeen.keySet().retainAll(windows);
        for (Priority p : Priority.values()) {
            for (Object o : EffectManager.getInstance(p).getChildren()) {
                if (o instanceof MessageBox && boxesSeen.put((MessageBox) o, true) == null) {
                    report("message: " + String.join(" ", texts((Component) o)));
                }
            }
        }
        boxesSeen.keySet().removeIf(b -> !b.isRegistered());
        synchronized (GameServer.LOG) {
            for (; logSeen < GameServer.LOG.size(); logSeen++) {
                String l = GameServer.LOG.get(logSeen);
                report((l.startsWith("->") ? "sent " : "received ") + l.substring(3));
            }
        }
    }

    private void report(String event) {
        events.add(event);
        out.println(event);
    }

    /** The texts that a component and its children show. */
    public static List<String> texts(Component c) {
        List<String> out = new ArrayList<>();
        if (c instanceof Label && ((Label) c).getText() != null) {
            out.add(((Label) c).getText());
        } else if (c instanceof LabelView && c.getOverlay() instanceof RichText) {
            out.add(field(c.getOverlay(), "text"));
        }
        if (c instanceof Container) {
            for (Object child : ((Container) c).getChildren()) {
                out.addAll(texts((Component) child));
            }
        }
        return out;
    }

    /** A private field of what the host inspects (a toast's text, a rich text's string). */
    private static String field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return String.valueOf(f.get(o));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that a window's shown views show, in order. */
    private static List<String> shownTexts(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    shownTexts(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The first component of this type under c, in drawing order. */
    public static Component first(Container c, Class<?> type) {
        for (Object child : c.getChildren()) {
            if (type.isInstance(child)) {
                return (Component) child;
            }
            if (child instanceof Container) {
                Component f = first((Container) child, type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * The engine's surface: the stand-in's holder gives the engine no canvas, so its thread would
     * only tick; this one gives it a canvas on a bitmap for every frame, as a device's surface does,
     * and a shot takes the frame the engine's thread posts next.
     */
    private static final class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Bitmap frame = Bitmap.createBitmap(AppConfig.defaultWidth, AppConfig.defaultHeight,
                Bitmap.Config.ARGB_8888);
        private final Canvas canvas = new Canvas(frame);
        private Bitmap posted;
        private boolean wanted;
        private boolean drawing;

        @Override
        public synchronized Canvas lockCanvas(Rect dirty) {
            drawing = wanted;
            return canvas;
        }

        /** Keeps the frame that a shot asked for before the engine began to draw it. */
        @Override
        public synchronized void unlockCanvasAndPost(Canvas c) {
            if (drawing) {
                posted = frame.copy(Bitmap.Config.ARGB_8888, true);
                wanted = false;
                drawing = false;
                notifyAll();
            }
        }

        /** The engine's next frame, drawn by its thread. */
        synchronized Bitmap next() {
            wanted = true;
            try {
                for (long end = System.currentTimeMillis() + 60000; wanted && System.currentTimeMillis() < end; ) {
                    wait(100);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (wanted) {
                throw new IllegalStateException("the engine drew no frame");
            }
            return posted;
        }
    }
}
