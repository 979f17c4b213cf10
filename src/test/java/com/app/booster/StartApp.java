/*
 * Walks up to three screens in one Robolectric test. Each launch intent is resolved to a class,
 * built and resumed, drawn to a PNG with its shown texts printed. The next intent is whatever that
 * activity started. A missing class, a failing Agree click or no started activity ends the walk
 * without failing the test.
 */
package com.app.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start the app"): `mvn -B test -Dtest=StartApp`. It opens the launcher
 * activity that the manifest names, as a device would, saves each screen shown under
 * target/start-N-Screen.png and prints its visible texts. On the privacy screen it taps Agree and
 * follows the screen the launcher opens next, while that screen is in the build; where the start
 * stops, it prints the stop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Caps the walk, so screens that keep launching each other still end it.
     */
    private static final int MAX_SCREENS = 3;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<?> screen;
            try {
                // The component's class must load through the test class loader; if it does not,
                // the walk ends here without a failure.
                screen = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("next screen " + intent.getComponent().getClassName() + " is not in the build");
                return;
            }
            // setup drives create, start, resume and visible, and idle then runs any work posted
            // to the main looper during those steps.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, n);
            // getIdentifier returns 0 when the app has no privacy_agree id, so no lookup is tried
            // then.
            int agree = activity.getResources().getIdentifier("privacy_agree", "id", app.getPackageName());
            View agreeButton = agree == 0 ? null : activity.findViewById(agree);
            if (agreeButton != null && agreeButton.isShown()) {
                System.out.println("tapping " + ((TextView) agreeButton).getText());
                try {
                    agreeButton.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (RuntimeException stop) {
                    System.out.println("the start stopped (see README, hidden strings): " + stop);
                    return;
                }
            }
            // The intent this activity started, or null when it started none, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at a fixed 1080 by 1920 so the drawing has a size; NATIVE graphics
        // mode makes the canvas render real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the project root
        // that holds target.
        File file = new File("target", "start-" + n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + n + ": " + activity.getClass().getName() + " -> " + file.getPath());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped along with its whole subtree, so only visible texts are listed,
        // in depth-first order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
