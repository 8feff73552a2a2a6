/*
 * Drives the app under Robolectric as a user would and records each screen. start resolves the
 * launcher activity from the package manager and sets it up. For each tap it then grants
 * permissions, clicks a menu item, or clicks the view found by text or id name. After each tap it
 * settles the main looper and follows any explicitly started activity with a new controller. show
 * renders the decor view to a PNG and prints the title, the shown texts and the latest toast.
 */
package com.mivorio.dev648834.app796582;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivorio.dev648834.app796582.devicestub.LegacyMediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a launcher does (README): the MAIN/LAUNCHER activity of the manifest, in
 * Robolectric. Each screen is saved as target/screen-N.png and its texts are printed. The
 * optional -Dtaps="a,b,..." taps, one after the other, the view showing text a (or with id name
 * a), the options menu item with id name b after "menu:", or "allow" for the system's permission
 * dialog, following any activity started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registered before any activity starts, so queries against MediaStore.AUTHORITY reach
        // LegacyMediaStore.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // The first match is taken; with no launcher activity at all, get(0) throws
        // IndexOutOfBoundsException.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the decor view is laid out
        // before the first show.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, main).setup();
        Activity activity = controller.get();
        int screen = 0;
        show(activity, screen);
        // An unset property gives an empty string, which splits into one empty entry that the loop
        // skips; empty entries between two commas are skipped too.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("== tap: " + tap);
            if (tap.equals("allow")) {
                // The user allows what the system's permission dialog asks.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                // Granting on the application shadow makes later permission checks succeed, as
                // they would after the real dialog.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            } else if (tap.startsWith("menu:")) {
                // substring(5) drops the menu: prefix; an unknown id name resolves to 0.
                shadowOf(activity).clickMenuItem(id(activity, tap.substring(5)));
            } else {
                View view = find(activity.getWindow().getDecorView(), tap, activity);
                if (view == null) {
                    throw new AssertionError("Nothing shows " + tap);
                }
                view.performClick();
            }
            // Runs the work the tap posted before the started activity is read, so a start that is
            // posted rather than immediate is still seen.
            settle();
            // A recreated activity is a new instance.
            activity = controller.get();
            // getNextStartedActivity also removes the intent it returns, so each start is followed
            // only once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Only intents naming a component are followed; any other started intent is printed
            // with its extras, and the current activity stays.
            if (started != null && started.getComponent() != null) {
                System.out.println("== started: " + started.getComponent().getClassName());
                // The new controller replaces the old one, so later taps and recreations act on
                // the started activity.
                controller = Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                        .setup();
                activity = controller.get();
            } else if (started != null) {
                System.out.println("== started: " + started + " " + started.getExtras());
            }
            show(activity, ++screen);
        }
    }

    private static int id(Activity activity, String name) {
        // getIdentifier returns 0 for a name with no id resource.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static View find(View view, String tap, Activity activity) {
        // Depth-first search in child order: the first shown view whose id matches, or whose text
        // equals the tap exactly, wins.
        if (view.isShown() && (view.getId() == id(activity, tap)
                || view instanceof TextView && tap.contentEquals(((TextView) view).getText()))) {
            // The clickable cell around a text, as a finger would hit it.
            View target = view;
            // Climbs to the nearest clickable ancestor; if there is none, it stops at the root
            // view, which is then clicked.
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), tap, activity);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the images decode and the main thread run what they post. */
    private static void settle() throws InterruptedException {
        // Sleeping between idles lets the decoder thread make progress; twenty rounds wait about
        // 500 ms in all, so a slower decode is not captured.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        settle();
        View decor = activity.getWindow().getDecorView();
        // A zero width or height makes createBitmap throw, so the decor must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + screen + ".png");
        // The path is relative to the working directory; the target directory must exist or
        // FileOutputStream throws.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName() + " -> " + file);
        System.out.println("title: " + activity.getTitle());
        printTexts(decor);
        // This is the latest toast of the whole run, so it stays printed on later screens until
        // another toast replaces it.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with its whole subtree, matching what the screenshot shows.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
