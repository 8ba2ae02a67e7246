/*
 * Receives ImageDownloader callbacks for one viewer activity and updates it through the activity's
 * static accessors. Success hides the progress layout, moves the picture from the activity's
 * downloading list to its manager list, then runs onSaved. Failure hides the progress layout and
 * picks its toast by the current network type. failureText and onSaved are package-private and
 * non-final, so a subclass in this package can change them.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * The viewer's Download button: drives the progress ring, records the saved picture in the
 * download list and tells the user. The first saves show the note with its dismiss button (until
 * it is dismissed once); later ones a toast.
 */
public class DownloadCallback implements ImageDownloader.Callback {
    final LargePiclActivity activity;

    public DownloadCallback(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(ImageData image, int percent) {
        // The percent goes to the progress ring unchanged.
        LargePiclActivity.getDownloadProgressView(activity).setProgress(percent);
    }

    @Override
    public void onSuccess(ImageData image, String path) {
        LargePiclActivity.getProgressLayout(activity).setVisibility(View.GONE);
        activity.removeDownloadingImage(image.contSign);
        activity.addManagerImage(image);
        onSaved(image, path);
    }

    /**
     * A cut connection keeps the picture in the viewer's pending list, so NetworkReceiver starts it
     * again when the network is back; any other failure drops it.
     */
    @Override
    public void onFailure(ImageData image) {
        LargePiclActivity.getProgressLayout(activity).setVisibility(View.GONE);
        Toast toast = LargePiclActivity.getToast(activity);
        if (NetworkMonitor.getInstance(activity).getNetworkType() == NetworkMonitor.NETWORK_NONE) {
            toast.setText(R.string.mainactivity_networkconnectionfail);
        } else {
            activity.removeDownloadingImage(image.contSign);
            toast.setText(failureText());
        }
        toast.show();
    }

    int failureText() {
        return R.string.app_network_loadfailed;
    }

    void onSaved(ImageData image, String path) {
        if (LargePiclActivity.isShowNote(activity)) {
            // The note is still up from an earlier save and says the same.
            return;
        }
        // Reads "false" until DismissClickListener stores "true"; any other stored value also
        // counts as dismissed.
        String shown = ConfigStore.getInstance().getString("ISFIRSTSHOWSUCCESSNOTE", "false");
        // A finishing activity gets the toast instead of views it is about to drop.
        if (shown.equals("false") && !activity.isFinishing()) {
            LargePiclActivity.getDownloadNotifyText(activity).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.dissmissbutton).setVisibility(View.VISIBLE);
        } else {
            Toast toast = LargePiclActivity.getToast(activity);
            toast.setText(R.string.downloadednotify);
            toast.show();
        }
    }
}
