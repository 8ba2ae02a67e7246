/*
 * Feeds WebView load progress into the progress bar of the given WebViews, which PageWebViewClient
 * hides when a page finishes.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.wallpaper.ui.main.WebViews;

public final class ProgressWebChromeClient extends WebChromeClient
{
    final WebViews views;

    public ProgressWebChromeClient(WebViews views)
    {
        this.views = views;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        // newProgress runs from 0 to 100.
        WebViews.getProgressBar(views).setProgress(newProgress);
    }
}
