/*
 * Walks through the app screen by screen under Robolectric. start builds the first activity from
 * the launcher entry or a named class, prints what it shows, presses the configured views, then
 * follows the next activity the application was asked to start. Intents with no component are only
 * reported. The earlier list and toastsSeen persist across screens, so each screen prints only its
 * own new windows and toasts. The walk ends when no activity follows or after MAX_SCREENS.
 */
package com.renratra.laodu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does, under Robolectric, and prints each screen: the
 * activity's name, the texts it shows (dialogs, popups and toasts too), and a screenshot PNG under
 * target/screens. With -Dstart.activity=CLASS (and -Dstart.extras="key=value;key=value") it starts
 * that activity instead, as `am start` does. Surefire's default run skips it (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {
    /**
     * Upper bound on the walk, so screens that keep starting one another can't loop forever.
     */
    private static final int MAX_SCREENS = 8;
    private int toastsSeen;
    /** The windows of the screens already printed, left out of later screens. */
    private final List<View> earlier = new ArrayList<>();

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Intent intent = firstIntent();
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume, and makes it visible.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            TestSupport.settle();
            print(screen, activity);
            press(activity);
            earlier.add(activity.getWindow().getDecorView());
            // getNextStartedActivity removes the oldest queued intent, so each is followed once.
            // If a screen started several, the rest stay queued for later turns.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Implicit intents, such as a browser or dialer call, have no component, so
            // Class.forName can't be used on them; they are printed and skipped.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("  (leaves the app: " + intent + ")");
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }

    /**
     * Presses the views named by -Dstart.click (resource ids, comma-separated; by default the
     * first-run guide's button) where the screen has them, as a person would.
     */
    private static void press(Activity activity) throws Exception {
        // getIdentifier returns 0 for an unknown name, so one list can serve every screen. Unknown
        // names and views that are absent or hidden are passed over.
        for (String name : System.getProperty("start.click", "bt_enter").split(",")) {
            int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null && view.isShown()) {
                System.out.println("  presses " + name.trim());
                TestSupport.click(view);
                TestSupport.settle();
            }
        }
    }

    private Intent firstIntent() {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // The same query a launcher makes, limited to this package; the first match is used.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, PackageManager.MATCH_ALL);
            intent = main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // "id=5;from=push" gives string extras id "5" and from "push". A pair with no "=", or
        // starting with "=", is dropped, and so is the empty default.
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    private void print(int screen, Activity activity) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : ""));
        // Holds every window root added through the window manager, dialogs and popups included;
        // it is copied so the loop reads a fixed snapshot.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(roots)) {
            if (earlier.contains(root)) {
                continue;
            }
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            if (!texts.isEmpty()) {
                System.out.println("  " + texts);
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Continues from where earlier screens stopped, so each toast is printed once, on the
        // screen where it first appears.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            ShadowToast shadow = Shadow.extract(toasts.get(toastsSeen));
            System.out.println("  toast: " + ReflectionHelpers.getField(shadow, "text"));
        }
        View decor = activity.getWindow().getDecorView();
        // A window not yet laid out has zero size, which createBitmap rejects, so no screenshot is
        // taken then.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Named by screen number and class, e.g. 2-GuideActivity.png, so a rerun overwrites
            // the same files.
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + png.getPath());
        }
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE subtrees are skipped whole. Texts are gathered depth-first in child
        // order, trimmed, and blank ones dropped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
