// The host's part: a console stand-in for an Android device running the app under Robolectric.
// It does only what Android itself does (the sticky connectivity broadcast, the network coming and going,
// launching the manifest's launcher activity, the activity manager's start/pause/stop/finish/resume, granting
// permissions, touch and key events, text input, storage that keeps the app's private data directory between
// starts) and prints what a person would see. It adds no app behaviour and reads no app state.
// Start: mvn -q test-compile exec:exec@phone (pom.xml); the data directory is kept in target/phone-data, or in
// the folder the system property goodmeet.phone.data names. Then commands, one a line:
//   screen | type <id> <text> | tap <id> | tap <id> <row> [<child id>] | drag <id> <dx> <dy> | pinch <id> <factor>
//   | back | wait <ms> | network off | network on
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.*;
import android.support.v4.view.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    private static final String EOF = new String("EOF");
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private int toastsSeen, dialogsSeen;
    private long lastTick;
    private static volatile Throwable crash; // an uncaught exception: the process is ending
    private Thread.UncaughtExceptionHandler runtime, wrapped;
    private static final Path KEPT = Paths.get(System.getProperty("goodmeet.phone.data", "target/phone-data"));
    private static Path data; // the app's private data directory in this process
    private NetworkInfo network; // the device's network while it is off

    /** A mistyped command: the phone says so and goes on (unlike an app exception, which ends it). */
    static final class Usage extends RuntimeException { Usage(String message) { super(message); } }

    public static void main(String[] args) {
        System.getProperties().putIfAbsent("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Phone.class);
        for (Failure f : result.getFailures()) { System.out.println("FATAL EXCEPTION: main"); f.getException().printStackTrace(System.out); }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // as Android's runtime: an uncaught exception on any thread ends the process
        runtime = (t, e) -> { fatal(t, e); Runtime.getRuntime().halt(1); };
        Thread.setDefaultUncaughtExceptionHandler(wrapped = runtime);
        app = RuntimeEnvironment.getApplication();
        data = app.getDataDir().toPath();
        copy(KEPT, data); // the storage holds what the app wrote before
        lastTick = System.currentTimeMillis();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
        startActivity(launch);
        pump(200);
        LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> { // lines of standard input, read while the looper runs
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (IOException e) { System.out.println("[phone] standard input: " + e); }
            input.add(EOF);
        }, "phone-stdin");
        reader.setDaemon(true); reader.start();
        boolean echo = System.console() == null;
        while (!stack.isEmpty() && crash == null) {
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            if (line == null) { step(); continue; }
            if (line == EOF) { pump(200); break; }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) System.out.println("> " + line);
            try { command(line.split("\\s+", 3)); } catch (Usage e) { System.out.println("[phone] " + e.getMessage()); }
            pump(100);
            save(); // what the command made the app write
        }
        save();
        if (crash != null) { Thread.sleep(10000); Runtime.getRuntime().halt(1); } // a crash handler is still at work
        if (stack.isEmpty()) System.out.println("[phone] the last activity finished");
    }

    private static synchronized void fatal(Thread t, Throwable e) { // printed once, as Android's log shows it
        if (crash == null) { crash = e; System.out.println("FATAL EXCEPTION: " + t.getName()); e.printStackTrace(System.out); System.out.flush(); }
        save();
    }

    // ---- the device's storage ----
    private static synchronized void save() {
        try { if (data != null) copy(data, KEPT); } catch (IOException e) { System.out.println("[phone] saving the app's data: " + e); }
    }

    /** Copies the files under from that are new or changed into to. */
    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else if (!Files.exists(t) || Files.size(t) != Files.size(f) || !Files.getLastModifiedTime(t).equals(Files.getLastModifiedTime(f)))
                    Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    // ---- commands ----
    private void command(String[] w) throws Exception {
        if (w[0].equals("screen")) { screen(); return; }
        if (w[0].equals("back")) { key(KeyEvent.ACTION_DOWN); pump(100); key(KeyEvent.ACTION_UP); return; }
        if (w[0].equals("wait")) { pump(number(w, 1)); return; }
        if (w[0].equals("network")) { network(w.length > 1 ? w[1] : ""); return; }
        if (!Arrays.asList("type", "tap", "drag", "pinch").contains(w[0]))
            throw new Usage("commands: screen | type <id> <text> | tap <id> [<row> [<child id>]] | drag <id> <dx> <dy> | pinch <id> <factor> | back | wait <ms> | network off|on");
        if (w.length < 2) throw new Usage(w[0] + ": which view?");
        View v = find(root(), w[1]);
        if (w[0].equals("type")) {
            if (!(v instanceof TextView) || !((TextView) v).onCheckIsTextEditor() || !v.isEnabled()) throw new Usage(w[1] + " takes no text");
            v.requestFocus(); // the input method commits the text into the focused field
            ((TextView) v).setText(w.length > 2 ? w[2] : "");
        } else if (w[0].equals("drag")) {
            String[] d = (w.length > 2 ? w[2] : "").split("\\s+");
            drag(v, number(d, 0), number(d, 1));
        } else if (w[0].equals("pinch")) {
            try { pinch(v, Float.parseFloat(w[2])); } catch (RuntimeException e) { throw new Usage("pinch <id> <factor>"); }
        } else if (w.length == 2) {
            tap(v);
        } else {
            String[] r = w[2].split("\\s+");
            int row = number(r, 0);
            if (v instanceof RecyclerView) tapRow((RecyclerView) v, row, r.length > 1 ? r[1] : null);
            else if (v instanceof Spinner) ((Spinner) v).setSelection(row);
            else if (v instanceof ViewPager) ((ViewPager) v).setCurrentItem(row);
            else throw new Usage(w[1] + " has no rows");
        }
    }

    private static int number(String[] w, int i) {
        try { return Integer.parseInt(w[i]); } catch (RuntimeException e) { throw new Usage("a number is wanted: " + String.join(" ", w)); }
    }

    /** A finger's touch: down and up at the view's centre. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private static final int STEPS = 10; // moves of a gesture, 16 ms apart

    /** One finger down at the view's centre, moved by dx, dy, up. */
    private static void drag(View v, float dx, float dy) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int k = 1; k <= STEPS; k++) touch(v, t, t + 16 * k, MotionEvent.ACTION_MOVE, x + dx * k / STEPS, y + dy * k / STEPS);
        touch(v, t, t + 16 * STEPS + 16, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Two fingers one above the other about the view's centre, 100 px apart, their distance multiplied by factor, up. */
    private static void pinch(View v, float factor) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = 50;
        long t = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y - d);
        touch(v, t, t + 16, MotionEvent.ACTION_POINTER_DOWN | second, x, y - d, x, y + d);
        for (int k = 1; k <= STEPS; k++) {
            float h = d * (1 + (factor - 1) * k / STEPS);
            touch(v, t, t + 16 + 16 * k, MotionEvent.ACTION_MOVE, x, y - h, x, y + h);
        }
        touch(v, t, t + 16 * STEPS + 32, MotionEvent.ACTION_POINTER_UP | second, x, y - d * factor, x, y + d * factor);
        touch(v, t, t + 16 * STEPS + 48, MotionEvent.ACTION_UP, x, y - d * factor);
    }

    /** A touch event of one or two fingers (x, y pairs in the view's coordinates), as the window hands it to the view. */
    private static void touch(View v, long down, long t, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
            pc[i].pressure = pc[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(down, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The device's network goes away or comes back, and the system says so in its sticky broadcast. */
    private void network(String state) {
        if (!state.equals("on") && !state.equals("off")) throw new Usage("network on | network off");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean off = state.equals("off");
        if (off == (cm.getActiveNetworkInfo() == null)) return; // no change, no broadcast
        if (off) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(off ? null : network);
        System.out.println("[network] " + state);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, off));
    }

    private void tapRow(RecyclerView rv, int row, String child) throws Exception {
        if (rv.findViewHolderForAdapterPosition(row) == null) { rv.scrollToPosition(row); pump(50); }
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(row);
        if (vh == null) throw new Usage("no row " + row);
        tap(child == null ? vh.itemView : find(vh.itemView, child));
    }

    /** A key goes to the window on top when it happens (the up may reach a dialog the down opened). */
    private void key(int action) {
        long t = SystemClock.uptimeMillis();
        KeyEvent e = new KeyEvent(t, t, action, KeyEvent.KEYCODE_BACK, 0);
        (topDialog() != null ? (Window.Callback) topDialog() : top()).dispatchKeyEvent(e);
    }

    // ---- the activity manager's and the window manager's part ----
    private Activity top() { return stack.get(stack.size() - 1).get(); }

    private Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == top())) top = d;
        }
        return top;
    }

    private View root() { return (topDialog() != null ? topDialog().getWindow() : top().getWindow()).getDecorView(); }

    private void startActivity(Intent intent) throws ClassNotFoundException {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // the permission controller's part: the person grants what the app asks for
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app).grantPermissions(names);
            System.out.println("[permissions] granted " + String.join(", ", names).replace("android.permission.", ""));
            return;
        }
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) { System.out.println("[phone] no activity for " + intent); return; }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent = new Intent(intent).setComponent(cn);
        }
        Class<? extends Activity> cls = Class.forName(cn.getClassName(), true, app.getClassLoader()).asSubclass(Activity.class);
        ActivityController<? extends Activity> prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (prev != null) prev.pause();
        System.out.println("[activity] start " + cls.getSimpleName());
        stack.add(Robolectric.buildActivity(cls, intent));
        stack.get(stack.size() - 1).setup();
        if (prev != null) prev.stop();
    }

    private void finishing() {
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> ac = stack.get(k);
            if (!ac.get().isFinishing()) continue;
            boolean wasTop = k == stack.size() - 1;
            stack.remove(k);
            System.out.println("[activity] finish " + ac.get().getClass().getSimpleName());
            if (!wasTop) { ac.destroy(); continue; }
            ac.pause();
            if (!stack.isEmpty()) {
                System.out.println("[activity] resume " + top().getClass().getSimpleName());
                stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
            }
            ac.stop().destroy();
        }
    }

    /** One tick: the clock follows real time, the main looper runs, and what changed is shown. */
    private void step() throws Exception {
        long now = System.currentTimeMillis(), elapsed = Math.max(0, now - lastTick);
        lastTick = now;
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        if (h != wrapped) { // a handler the app installed (Bugly) runs, then the runtime's ends the process
            Thread.setDefaultUncaughtExceptionHandler(wrapped = (t, e) -> {
                fatal(t, e);
                try { if (h != null) h.uncaughtException(t, e); } finally { runtime.uncaughtException(t, e); }
            });
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsed));
        report(); // what the app showed, then what the activity manager does
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) startActivity(i);
        finishing();
        report();
    }

    private void report() {
        for (List<Dialog> dialogs = ShadowDialog.getShownDialogs(); dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog d = dialogs.get(dialogsSeen);
            CharSequence title = ((ShadowDialog) Shadow.extract(d)).getTitle();
            StringBuilder sb = new StringBuilder("[dialog]");
            if (title != null && title.length() > 0) sb.append(" ").append(title).append(" |");
            System.out.println(texts(d.getWindow().getDecorView(), sb) + (d.isShowing() ? "" : "  (already dismissed)"));
        }
        for (List<Toast> toasts = shadowOf(app).getShownToasts(); toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            Object text = ReflectionHelpers.getField(Shadow.extract(t), "text"); // makeText's text, else the custom view's
            System.out.println(text != null || t.getView() == null ? "[toast] " + text : texts(t.getView(), new StringBuilder("[toast]")));
        }
        System.out.flush();
    }

    private void pump(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do { step(); Thread.sleep(10); } while (System.currentTimeMillis() < end && !stack.isEmpty() && crash == null);
        step();
    }

    // ---- what the screen shows ----
    private static String idName(View v) { // the id's resource entry name; none for the framework's own ids
        try {
            return v.getId() == View.NO_ID || "android".equals(v.getResources().getResourcePackageName(v.getId())) ? null
                    : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) { return null; }
    }

    private static View lookup(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (name.equals(idName(v))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = lookup(((ViewGroup) v).getChildAt(i), name);
            if (f != null) return f;
        }
        return null;
    }

    private static View find(View root, String name) {
        View v = lookup(root, name);
        if (v == null) throw new Usage("no visible view " + name + " on the top window");
        return v;
    }

    private static String state(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            sb.append(" \"").append(t.getText()).append('"');
            if (t.length() == 0 && t.getHint() != null) sb.append(" hint=\"").append(t.getHint()).append('"');
        }
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
        if (v instanceof ProgressBar) sb.append(" ").append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        if (v instanceof ImageView && !((ImageView) v).getImageMatrix().isIdentity()) { // how the image is drawn: scale, translation
            float[] m = new float[9];
            ((ImageView) v).getImageMatrix().getValues(m);
            sb.append(String.format(" scale=%.2f,%.2f translate=%.0f,%.0f", m[Matrix.MSCALE_X], m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]));
        }
        if (!v.isEnabled()) sb.append(" disabled");
        return sb.toString();
    }

    /** The texts of a row or a dialog: views with an id as id="text" (or id), other TextViews as "text". */
    private static StringBuilder texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return sb;
        String id = idName(v);
        if (v instanceof TextView && ((TextView) v).length() > 0 || id != null && !(v instanceof ViewGroup)) {
            String s = state(v).trim();
            sb.append(" ").append(id == null ? s : s.isEmpty() ? id : id + "=" + s);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        return sb;
    }

    private void screen() {
        System.out.println("[screen] " + (topDialog() != null ? "dialog over " : "") + top().getClass().getSimpleName());
        walk(root());
    }

    private static void walk(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        Class<?> c = v.getClass();
        while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
        if (id != null) System.out.println("  " + id + " " + c.getSimpleName() + state(v));
        if (v instanceof RecyclerView) { // rows: the adapter position and the row's texts
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++)
                System.out.println(texts(rv.getChildAt(i), new StringBuilder("    #" + rv.getChildAdapterPosition(rv.getChildAt(i)))));
            return;
        }
        if (v instanceof Spinner) { // items, * on the selected one
            Spinner s = (Spinner) v;
            for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++)
                System.out.println(texts(s.getAdapter().getView(i, null, s), new StringBuilder("    #" + i + (i == s.getSelectedItemPosition() ? "*" : ""))));
            return;
        }
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) { // pages, * on the current one
            PagerAdapter a = ((ViewPager) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++)
                System.out.println("    #" + i + (i == ((ViewPager) v).getCurrentItem() ? "*" : "") + (a.getPageTitle(i) != null ? " \"" + a.getPageTitle(i) + "\"" : ""));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i));
    }
}
