/*
 * Builds an ACTION_SEND image/jpeg intent for the picture at the activity's current position and
 * opens it through a chooser. In the manager source the file comes from the download record;
 * otherwise it is the downloaded file for the picture's contSign, or, when that file is absent and
 * the picture is cached, a copy written to share.jpg. A position past the list's end, or a file
 * that still does not exist, ends the click silently.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Share button: sends the current picture (its saved file, else the one on screen) through the
 * system's share chooser.
 */
public final class ShareClickListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public ShareClickListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Analytics.onEvent(activity, "LargePicShare", "Share");
        int position = activity.currentPosition;
        File file = null;
        // The two sources hold different item types, DownloadItem and ImageData, so each branch
        // reads its own list.
        if (LargePiclActivity.getSourceType(activity) == SourceType.mManager) {
            ArrayList images = LargePiclActivity.getManagerImages(activity);
            if (position >= images.size()) {
                return;
            }
            DownloadItem item = (DownloadItem) images.get(position);
            file = PictureLoader.getRecordFile(item);
        } else {
            if (position >= activity.recommendImages.size()) {
                return;
            }
            ImageData image = (ImageData) activity.recommendImages.get(position);
            file = BitmapDecoder.getDownloadedFile(activity, image.contSign);
            Bitmap shown = PictureLoader.getCached(image.contSign);
            if (!file.exists() && shown != null) {
                // Not saved: the picture on screen goes out through one reused share file.
                file = FileStorage.getFile(activity, "share.jpg");
                BitmapDecoder.saveToFile(shown, file);
            }
        }
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
