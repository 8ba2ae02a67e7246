/*
 * Applies load results to the recommend fragment on the handler's thread, switching on msg.what.
 * First-page messages hide the progress bar and then either refresh the footer or show the error
 * view. Load-more messages dismiss the popup and update the footer, and mark the list finished
 * when the loader reports it complete. Codes not listed are ignored.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.wallpaper.R;

final class RecommendMessageHandler extends Handler {
    final RecommendFragment fragment;

    RecommendMessageHandler(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A load can end after the fragment has left its activity; nothing is left to update.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            // Code 0 is a successful first load: the error view is hidden and the footer
            // refreshed.
            case 0:
                fragment.progressBar.setVisibility(View.GONE);
                fragment.updateFooter();
                RecommendFragment.showErrorView(fragment, false, 2);
                break;
            // Code 1 is a failed first load. Offline, only a toast is shown; otherwise the error
            // view appears in mode 2.
            case 1:
                fragment.progressBar.setVisibility(View.GONE);
                if (!HttpUtils.isNetworkAvailable(fragment.getActivity())) {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.app_network_loadfailed), 
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                RecommendFragment.showErrorView(fragment, true, 2);
                break;
            case 2:  // MSG_LOADMORE_FINISHED
                // The footer is reset, and the number of added lines is logged.
                if (fragment.loadMorePopup != null) {
                    fragment.loadMorePopup.dismiss();
                }
                fragment.updateFooterOnError();
                Logger.info("RecommendActivity", 
                        String.format("MSG_LOADMORE_FINISHED  mLastAddedLines:%3d", fragment.lastPageCount));
                break;
            case 3:
                if (fragment.loadMorePopup != null) {
                    fragment.loadMorePopup.dismiss();
                }
                // Scrolls to the position held in lastPageCount.
                fragment.listView.setSelection(fragment.lastPageCount);
                // When the loader is not complete, the footer is hidden. An empty list gets the
                // error view, and being offline adds a toast.
                if (!RecommendFragment.getLoader(fragment.dataSource).isLoadComplete()) {
                    fragment.footerLayout.setVisibility(View.GONE);
                    if (fragment.items.size() == 0) {
                        RecommendFragment.showErrorView(fragment, true, 1);
                    }
                    if (!HttpUtils.isNetworkAvailable(fragment.getActivity())) {
                        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.app_network_loadfailed), 
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The button lives in the footer, which exists from onCreateView on.
                    Button buttonLoadmore = (Button) fragment.footerLayout.findViewById(R.id.buttonLoadmore);
                    // The button is disabled and relabelled, so no more pages can be requested
                    // from it.
                    buttonLoadmore.setClickable(false);
                    buttonLoadmore.setText(fragment.getString(R.string.recommendactivity_nomore));
                    fragment.footerLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // Code 4 shows the same finished footer as code 3, without scrolling.
                if (fragment.loadMorePopup != null) {
                    fragment.loadMorePopup.dismiss();
                }
                Button buttonLoadmore = (Button) fragment.footerLayout.findViewById(R.id.buttonLoadmore);
                buttonLoadmore.setClickable(false);
                buttonLoadmore.setText(fragment.getString(R.string.recommendactivity_nomore));
                fragment.footerLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                // The transparent background and the padding below the title bar apply only when
                // the title argument matches the chosen-screen string.
                if (fragment.isChoseTitle()) {
                    if (fragment.getMainActivity().getString(R.string.recommendactivity_chose)
                            .equals(fragment.getArguments().getString("title"))) {
                        fragment.mainLayout.setBackgroundColor(Color.TRANSPARENT);
                        fragment.mainLayout.setPadding(0, fragment.titleBar.getBottom(), 0, 0);
                        if (!fragment.isHidden()) {
                            fragment.titleBar.setVisibility(View.VISIBLE);
                            fragment.titleBar.setShown(true);
                        }
                    }
                }
                // The progress bar and footer are updated even when the fragment is hidden.
                fragment.progressBar.setVisibility(View.GONE);
                fragment.updateFooter();
                // A list loaded behind another screen leaves the shared title bar to that screen.
                if (fragment.isHidden()) {
                    break;
                }
                fragment.titleBar.setVisibility(View.VISIBLE);
                fragment.getMainActivity().setTitleBarVisible(true);
                Bundle arguments = fragment.getArguments();
                if (arguments != null && arguments.containsKey("title")) {
                    fragment.title = arguments.getString("title");
                    fragment.titleBar.setTitle(fragment.title);
                }
                break;
            case 8:
                fragment.progressBar.setVisibility(View.GONE);
                // With items present and the network up, a toast says whether the end was reached.
                // Otherwise the error view appears, but only if the view still exists.
                if (HttpUtils.isNetworkAvailable(fragment.getActivity()) && fragment.items.size() != 0) {
                    if (RecommendFragment.getLoader(fragment.dataSource).isLoadComplete()) {
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.recommendactivity_nomore), 
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.app_network_loadfailed), 
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (fragment.getView() != null) {
                    RecommendFragment.showErrorView(fragment, true, 1);
                }
                break;
            case 9:
                // Code 9 clears the popup and the progress bar, either of which may be null here,
                // then shows the error view in mode 3.
                if (fragment.loadMorePopup != null) {
                    fragment.loadMorePopup.dismiss();
                }
                if (fragment.progressBar != null) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                RecommendFragment.showErrorView(fragment, true, 3);
                break;
        }
    }
}
