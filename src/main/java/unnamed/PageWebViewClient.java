/*
 * Keeps link navigation inside the given WebView and hides the WebViews progress bar once a page
 * finishes loading.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.wallpaper.ui.main.WebViews;

public final class PageWebViewClient extends WebViewClient
{
    final WebViews views;

    public PageWebViewClient(WebViews views)
    {
        this.views = views;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Loads the link in the same WebView; returning true tells the WebView not to handle the
        // URL itself.
        webview.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageFinished(WebView webview, String url)
    {
        try
        {
            // Any failure is swallowed so that the super call below still runs.
            WebViews.getProgressBar(views).setVisibility(View.GONE);
        }
        catch (Exception e) {}
        super.onPageFinished(webview, url);
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        // Adds nothing to the default behaviour; the progress bar is driven by
        // ProgressWebChromeClient.
        super.onPageStarted(webview, url, bitmap);
    }
}
