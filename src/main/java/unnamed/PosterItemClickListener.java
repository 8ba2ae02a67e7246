/*
 * Handles taps on the poster gallery by mapping the gallery position to a banner and acting on the
 * banner's type. Web banners open in the in-app web view. Kind 1 banners go to whatever activity
 * can view their link. All other banners open the large picture screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

final class PosterItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    PosterItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = this.fragment.homeData.bannerCount;
        // With no banner count nothing happens, which also keeps the modulo below from dividing by
        // zero.
        if (count != 0) {
            try {
                // Gallery positions keep growing past the end of the banner list, so the index
                // wraps: with 5 banners, position 12 is banner 2.
                BannerItem banner = this.fragment.homeData.getBanners().get(position % this.fragment.homeData.bannerCount);
                // A web link with a blank link opens a fixed fallback page instead.
                if (banner.webLink) {
                    if (banner.link != null && !banner.link.trim().equals("")) {
                        Logger.debug("moon", banner.link.trim());
                        this.fragment.openUrl(banner.link.trim());
                        Analytics.onEvent(this.fragment.getMainActivity(), "BannerRecommend", "Recommend");
                    } else {
                        this.fragment.openUrl("http://m.baidu.com/app");
                    }
                } else if (banner.kind == 1) {
                    Intent viewIntent = new Intent();
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(banner.link.trim()));
                    this.fragment.startActivity(viewIntent);
                } else {
                    Analytics.onEvent(this.fragment.getMainActivity(), "BannerPic", "Pic");
                    Bundle bundle = new Bundle();
                    // This uses a fixed group of 5, not bannerCount. Positions past
                    // HomeDataManager.skipIndex within a group move back by one before wrapping.
                    if (position % 5 > HomeDataManager.skipIndex) {
                        position--;
                    }

                    // For example, if skipIndex is 1 and bannerCount is 4, position 7 gives 7 % 5
                    // = 2 > 1, so it becomes 6, and 6 % 4 = 2 is sent as the position.
                    count = position % this.fragment.homeData.bannerCount;
                    bundle.putInt("position", count);
                    bundle.putInt("dataSource", 3);
                    bundle.putString("id", "Banner");
                    Intent picIntent = new Intent();
                    picIntent.setClass(this.fragment.getActivity(), LargePiclActivity.class);
                    picIntent.putExtras(bundle);
                    this.fragment.startActivity(picIntent);
                }
            } catch (Exception e) {
                // Any failure, such as an index past the end of getBanners or no activity that can
                // handle the link, is printed and the tap does nothing.
                e.printStackTrace();
            }

        }
    }
}
