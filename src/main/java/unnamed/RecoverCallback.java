/*
 * A DownloadCallback whose onSaved only shows the activity's shared toast with the downloaded
 * text; the saved path is ignored and nothing is set as wallpaper. Failure handling is inherited.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * For the downloads the viewer starts again once the network is back (refreshOrDownloadAgain).
 * Like DownloadCallback, but the ring is not shown for them, so a save is only a toast.
 */
public final class RecoverCallback extends DownloadCallback {

    public RecoverCallback(LargePiclActivity activity) {
        super(activity);
    }

    @Override
    void onSaved(ImageData image, String path) {
        Toast toast = LargePiclActivity.getToast(activity);
        toast.setText(R.string.downloadednotify);
        toast.show();
    }
}
