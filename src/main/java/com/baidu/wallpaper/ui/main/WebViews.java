/*
 * A vertical layout built in code holds the reload button, the progress bar and a web view that
 * takes the rest of the height. The button, web view client and chrome client each receive this
 * activity. getProgressBar and reload are the two members the activity offers them. The page comes
 * only from the "url" extra.
 */
package com.baidu.wallpaper.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.wallpaper.R;

import unnamed.PageWebViewClient;
import unnamed.ProgressWebChromeClient;
import unnamed.ReloadClickListener;

/**
 * In-app browser for the page in the "url" extra: a reload button and a progress bar above the
 * page. Links open in the same view.
 */
public class WebViews extends Activity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Button reloadButton = new Button(this);
        reloadButton.setText(R.string.titlebar_shuaxin);
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        root.addView(reloadButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        // A height of 0 with weight 1 gives the web view all the height left over by the button
        // and the bar.
        root.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        // Without the extra no page is loaded, and the view stays blank.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * A static accessor that takes the instance and hands out the private bar.
     */
    public static ProgressBar getProgressBar(WebViews views) {
        return views.progressBar;
    }

    /** Loads the current page again, showing the progress bar from 0. */
    public void reload() {
        // The bar is reset to 0 and shown before reloading, so it starts again from empty.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the activity still holds it.
        webView.destroy();
        super.onDestroy();
    }
}
