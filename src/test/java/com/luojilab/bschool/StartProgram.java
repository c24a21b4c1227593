package com.luojilab.bschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;


import com.luojilab.ddlibrary.baseconfig.ServerInstance;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Backend;

/**
 * The program's start command (not a test: surefire's default run leaves it out by its name):
 *
 * <pre>mvn -q test -Dtest=StartProgram [-Dprivacy=refuse]</pre>
 *
 * Starts the local backend stand-in on 127.0.0.1:8080 unless one already runs there and points the
 * app's host setting at it, then starts the app under Robolectric the way the launcher does: the
 * manifest's Application, then the launcher activity (the splash screen). After the splash's 1 s it
 * answers the first-install privacy prompt (agree by default, or refuse with -Dprivacy=refuse), and
 * follows the app to the screen it opens (the main screen, or browse-only). Each screen it reaches is
 * drawn (native graphics) to a PNG in target/screens (or -Dscreens.dir), and the path is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private static String sBackend;
    private int shot;

    @BeforeClass
    public static void startBackend() throws IOException {
        // Before the Application is created, so every request of the start goes to the stand-in.
        sBackend = Backend.ensureRunning(Backend.DEFAULT_PORT);
        System.setProperty(ServerInstance.HOST_PROPERTY, sBackend);
    }

    @Test
    public void start() throws Exception {
        ServerInstance.setHost(sBackend);
        System.out.println("backend stand-in: " + sBackend);
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("the manifest has no launcher activity");
        }
        Activity splash = launch(launcher);
        screenshot(splash, "splash");

        // The splash waits 1 s, then shows the privacy prompt of the first install.
        settle(Duration.ofMillis(1100));
        View prompt = findInWindows(R.id.agree);
        if (prompt == null) {
            throw new IllegalStateException("no privacy prompt after the splash");
        }
        screenshot(splash, "privacy");

        boolean refuse = "refuse".equals(System.getProperty("privacy"));
        findInWindows(refuse ? R.id.disagree : R.id.agree).performClick();
        System.out.println("privacy prompt " + (refuse ? "refused" : "accepted"));
        settle(Duration.ofMillis(200));

        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("the splash opened no screen");
        }
        Activity screen = launch(next);
        settle(Duration.ofSeconds(3));
        screenshot(screen, screen.getClass().getSimpleName());
        System.out.println("reached " + screen.getClass().getName());
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("starting " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Lets the main looper run for the given time while the app's network threads answer.
     */
    private static void settle(Duration duration) throws InterruptedException {
        long steps = Math.max(1, duration.toMillis() / 50);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws every window on screen (the activity, then dialogs and overlays over it, dimmed where
     * they ask for it) into one picture the size of the activity's window.
     */
    private void screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<View> views = windowViews();
        List<WindowManager.LayoutParams> params = windowParams();
        Object token = activity.getWindow().getAttributes().token;
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            WindowManager.LayoutParams lp = i < params.size() ? params.get(i) : null;
            // Only this activity's windows: its own and those of its dialogs share its token.
            if (view != decor && (lp == null || lp.token != token)) {
                continue;
            }
            if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
                continue;
            }
            if (lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            int gravity = lp == null ? Gravity.TOP : lp.gravity;
            float left = (width - view.getWidth()) / 2f;
            float top;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.BOTTOM:
                    top = height - view.getHeight();
                    break;
                case Gravity.TOP:
                    top = 0;
                    break;
                default:
                    top = (height - view.getHeight()) / 2f;
            }
            if (view == decor) {
                left = 0;
                top = 0;
            }
            canvas.save();
            canvas.translate(left, top);
            view.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static View findInWindows(int id) throws Exception {
        List<View> views = windowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowViews() throws Exception {
        return new ArrayList<>((List<View>) globalField("mViews"));
    }

    @SuppressWarnings("unchecked")
    private static List<WindowManager.LayoutParams> windowParams() throws Exception {
        return new ArrayList<>((List<WindowManager.LayoutParams>) globalField("mParams"));
    }

    private static Object globalField(String name) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field field = global.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(instance);
    }
}
