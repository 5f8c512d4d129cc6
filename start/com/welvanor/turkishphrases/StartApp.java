/*
 * Runs the app once as a JUnit test under Robolectric, with native graphics so that views really
 * draw into a bitmap. The validation server becomes the JVM's proxy before anything launches, and
 * the package's launcher intent picks the first activity. A loop of 80 rounds, 100 ms of real
 * sleep and 100 ms of looper time each, gives the app about 8 s. It swaps to every activity that
 * the current one starts by explicit component. The last activity's decor view, with the latest
 * showing dialog drawn centred over it, is printed and saved as a PNG.
 */
package com.welvanor.turkishphrases;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import validation.ValidationServer;

/**
 * The start: Android's part, played by Robolectric. It starts the validation server of stubs/ as
 * the JVM's HTTP and HTTPS proxy, launches the manifest's launcher activity, lets the splash
 * time-out pass (following each activity the app starts), then prints the screen shown, its
 * visible texts and the path of a PNG of it. -Dranges=FILE picks another address-range file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The ranges system property, when given, replaces ValidationServer.RANGES; port 0 lets
        // the server choose a free port.
        ValidationServer server = new ValidationServer(0, Paths.get(System.getProperty("ranges", ValidationServer.RANGES.toString())));
        // The proxy properties must be set before the app opens any connection, so they come
        // before the launch.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
        }
        // Robolectric leaves the manifest's content providers to the test, so Picasso's provider
        // is created by hand.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        // Real time for the network threads, fake time for the app's delays.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each started intent is taken once; those without a component, such as a view intent
            // for a link, are skipped, and the loop goes on polling the activity it has.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                activity = launch(next);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            System.out.println("dialog on top:");
            printTexts(view);
            // Shifts the origin by half the size difference to centre the dialog, e.g. a 320 px
            // wide screen and a 280 px dialog give a 20 px offset; it is drawn after the screen so
            // it lies on top.
            canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        // Relative to the working directory, made absolute so the printed path can be opened
        // directly; mkdirs creates target/start when missing.
        File png = new File("target/start/screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png);
        server.stop();
    }

    /**
     * Resolves the class from the intent's explicit component, which the loop checks before
     * calling.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * isShown is false when this view or any ancestor is hidden, so a hidden subtree is skipped
     * whole; texts print depth first, and empty ones are left out.
     */
    private static void printTexts(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
