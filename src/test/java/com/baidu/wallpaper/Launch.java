/*
 * Drives one run of the app to a filled home screen and reports on it rather than asserting. The
 * custom runner first decides whether native graphics can be asked for. The launch method then
 * waits on HomeDataManager and on the cover count from covers(), and prints the title, tab,
 * fragment and data sizes. When native graphics is on, it also draws the decor view into a PNG.
 * The empty stopStubs override keeps the stub servers running after the method returns.
 */
package com.baidu.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.DisplayUtil;
import unnamed.HomeDataManager;

/**
 * Starts the app (not a test of it; the normal test run leaves it out): the stub servers, then
 * MainActivity under Robolectric through the splash to the home tab. Once the posters and the
 * category covers have come from the stubs, it prints what the screen shows and writes the window
 * to target/screenshot-home.png. Run: mvn -q test -Dtest=Launch
 */
@RunWith(Launch.Runner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launch extends AppTest {
    /** Robolectric's native graphics, which draws the PNG, ships for Linux x86_64, macOS and Windows. */
    static final boolean NATIVE_GRAPHICS = !System.getProperty("os.name").startsWith("Linux")
            || System.getProperty("os.arch").matches("amd64|x86_64");

    /** Asks for native graphics where it exists, before Robolectric reads its configuration. */
    public static class Runner extends RobolectricTestRunner {
        /**
         * The property must be set before RobolectricTestRunner's constructor reads its
         * configuration, and no statement can run before a super call. So a static helper sets it
         * while computing the argument and hands the class back unchanged.
         */
        public Runner(Class<?> test) throws InitializationError {
            super(nativeGraphics(test));
        }

        private static Class<?> nativeGraphics(Class<?> test) {
            if (NATIVE_GRAPHICS) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return test;
        }
    }

    @Test
    public void launch() throws Exception {
        MainActivity activity = startApp();
        HomeDataManager home = HomeDataManager.getInstance();
        waitFor("posters", () -> home.isLoaded() && home.getBanners().values().stream()
                .anyMatch(b -> b.loaded));
        ViewGroup categories = (ViewGroup) activity.findViewById(R.id.classfi_view);
        // Integer division makes the expected count even: 14 categories give 14 / 2 * 2 = 14
        // covers, while 15 would also give 14, so with an odd count the last cover is not waited
        // for.
        waitFor("category covers", () -> covers(categories, activity) == home.getCategories().size() / 2 * 2);

        int tab = activity.getTabBar().getFocusedButtonIndex();
        System.out.println("title:    " + activity.getTitleBar().getTitle());
        System.out.println("tab:      " + tab + " "
                + ((TextView) activity.getTabBar().getChildAt(tab)).getText());
        System.out.println("fragment: " + currentTag(activity) + " ("
                + activity.getCurrentFragment().getClass().getSimpleName() + ")");
        System.out.println("home:     " + home.getBanners().size() + " posters, "
                + home.getCategories().size() + " categories");

        if (!NATIVE_GRAPHICS) {
            System.out.println("screenshot: none (no native graphics for Robolectric on this machine)");
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The qualifiers give a 360×640 dp screen at hdpi, a 1.5 scale, so the window is laid out
        // for 540×960 pixels; the bitmap takes the decor view's own measured size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshot-home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect; try-with-resources closes
            // the file even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Leaves the stubs up until the JVM ends, so the app's background prefetch does not fail loudly. */
    @Override
    public void stopStubs() {
    }

    /** How many category covers show a picture from the server (not the grey placeholder). */
    private static int covers(ViewGroup rows, MainActivity activity) {
        int count = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[] {R.id.image_left, R.id.image_right}) {
                ImageView image = (ImageView) rows.getChildAt(i).findViewById(id);
                // A missing drawable, a drawable that is not a bitmap, or the shared placeholder
                // bitmap (compared by reference) does not count as a cover.
                if (image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable())
                        .getBitmap() != DisplayUtil.getDefaultBitmap(activity)) {
                    count++;
                }
            }
        }
        return count;
    }
}
