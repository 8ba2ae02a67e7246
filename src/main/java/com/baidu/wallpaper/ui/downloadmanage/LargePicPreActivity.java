/*
 * Builds a wallpaper preview entirely in code: a black FrameLayout with a full-screen picture, a
 * clock near the top and a translucent dock of four icons at the bottom. A click on the root
 * finishes the activity. Once the views are set, the intent's extras choose the source: a
 * downloaded record read from its file, or an ImageData loaded in the background and set from a
 * callback.
 */
package com.baidu.wallpaper.ui.downloadmanage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallpaper.R;

import java.util.Date;

import unnamed.Analytics;
import unnamed.DownloadItem;
import unnamed.ImageData;
import unnamed.PictureLoader;

/**
 * Shows a picture as it would look as the wallpaper: filling the screen behind a home screen's
 * clock and a row of icons. A tap anywhere closes it. Extras: "largepicstate" 0 with an ImageData
 * or 1 with a DownloadItem under "Images".
 */
public class LargePicPreActivity extends Activity implements View.OnClickListener {
    private ImageView pictureView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size in pixels, passed on as the size to load the picture at; density turns the
        // dp values below into pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        float density = getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.setOnClickListener(this);
        pictureView = new ImageView(this);
        // Fills the whole screen and crops the overflow, keeping the picture's aspect ratio.
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(pictureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView clock = new TextView(this);
        // Formatted once, following the user's 12/24-hour setting; the time shown does not advance
        // while the screen is open.
        clock.setText(DateFormat.getTimeFormat(this).format(new Date()));
        clock.setTextColor(Color.WHITE);
        clock.setTextSize(48);
        clock.setShadowLayer(4, 0, 2, Color.BLACK);
        FrameLayout.LayoutParams clockParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 48 dp below the top; at density 2.0 that is 96 px, the dock padding is 24 px and each
        // icon is 96 px tall.
        clockParams.topMargin = (int) (48 * density);
        root.addView(clock, clockParams);

        LinearLayout dock = new LinearLayout(this);
        dock.setOrientation(LinearLayout.HORIZONTAL);
        // Alpha 0x33 over black gives a faint shade, so the picture shows through the dock.
        dock.setBackgroundColor(0x33000000);
        int padding = (int) (12 * density);
        dock.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < 4; i++) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(R.drawable.icon);
            dock.addView(icon, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        }
        root.addView(dock, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // Without extras the overlay stays on a black background with no picture.
            return;
        }
        Object picture = extras.getSerializable("Images");
        // State 1 needs a DownloadItem. Any other state, or a mismatched object, falls to the
        // ImageData check, and an object of neither type shows nothing.
        if (extras.getInt("largepicstate") == 1 && picture instanceof DownloadItem) {
            PictureLoader.showFile(pictureView,
                    PictureLoader.getRecordFile((DownloadItem) picture).getPath(), width, height);
        } else if (picture instanceof ImageData) {
            PictureLoader.loadLargeAsync((ImageData) picture, width, height,
                    new PictureLoader.Callback() {
                        @Override
                        public void onLoaded(String key, Bitmap bitmap) {
                            // The load can finish after a tap has closed the screen, so the bitmap
                            // is dropped once the activity is finishing.
                            if (!isFinishing()) {
                                pictureView.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
