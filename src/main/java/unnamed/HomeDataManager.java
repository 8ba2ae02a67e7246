/*
 * A process-wide singleton that fetches the home reply on a background thread and swaps it into
 * long-lived collections on the main thread. load starts at most one fetch at a time. fetch parses
 * into fresh lists, then posts apply, which refills banners, categories and hotWords in place,
 * sets skipIndex and bannerCount, and clears loading. The outcome reaches the caller's handler, or
 * MainActivity's handler, as messages. Apart from that, the static run-state methods compare the
 * stored version name with the current one, once per process.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.wallpaper.MainActivity;
import com.baidu.wallpaper.WallpaperApp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen's data: posters, categories and the search screen's hot words, fetched from
 * WallpaperHttpClient.homeUrl. The same map and lists are refilled on every load, on the main
 * thread, so adapters that hold them stay current.
 */
public final class HomeDataManager {
    /** Index of the one poster that is not a picture (a link), or beyond the last poster. */
    public static int skipIndex = Integer.MAX_VALUE;

    /**
     * Message codes sent to the handler the caller passed to load: loaded on success, failed on
     * any exception.
     */
    private static final int msgLoaded = 1000;
    private static final int msgFailed = 1111;
    // MainHandler codes: splash progress, hide the splash, load-failed toast.
    private static final int mainProgress = 1;
    private static final int mainLoaded = 2;
    private static final int mainFailed = 3;
    /**
     * ConfigStore key holding the version name of the last start.
     */
    private static final String lastVersionKey = "last_version";

    private static HomeDataManager instance;
    /**
     * Null until readRunState has run; a non-null value means the run state is already read.
     */
    private static Boolean firstRun;
    private static String lastVersion;

    public int bannerCount;
    private final HashMap<Integer, BannerItem> banners = new HashMap<Integer, BannerItem>();
    private final ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
    private final ArrayList hotWords = new ArrayList();
    /**
     * Volatile because the loader thread and the main thread both write these flags, and any
     * thread may read them.
     */
    private volatile boolean loaded;
    private volatile boolean loading;
    /**
     * Tied to the main looper so apply, which touches the collections that adapters read, runs on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily under the class lock; every call returns the same instance.
     */
    public static synchronized HomeDataManager getInstance() {
        if (instance == null) {
            instance = new HomeDataManager();
        }
        return instance;
    }

    private HomeDataManager() {
    }

    public final HashMap<Integer, BannerItem> getBanners() {
        return banners;
    }

    public final ArrayList<CategoryItem> getCategories() {
        return categories;
    }

    /** The hot words (String), the same list on every call. */
    public final ArrayList getHotWords() {
        return hotWords;
    }

    public final boolean hasHotWords() {
        return !hotWords.isEmpty();
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * Fetches the home data on a background thread unless a load is running. Success sends
     * handler message 1000, failure 1111. With no handler, a MainActivity context gets its splash
     * progress (1), then splash hidden (2) or the load-failed toast (3).
     */
    public final synchronized void load(final Handler handler, Context context) {
        // A second call while a load is running returns at once, and its handler gets no message
        // of its own.
        if (loading) {
            return;
        }
        loading = true;
        // MainActivity's handler is used only when the caller gave no handler. With any other
        // context and no handler, nobody is told the outcome.
        final Handler main = (handler == null && context instanceof MainActivity)
                ? ((MainActivity) context).handler : null;
        Thread thread = new Thread("HomeDataLoader") {
            @Override
            public void run() {
                fetch(handler, main);
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    private void fetch(final Handler handler, final Handler main) {
        try {
            // Network errors, JSON errors and the retcode check below all end in the catch block.
            JSONObject json = WallpaperHttpClient.fetchJson(WallpaperHttpClient.homeUrl);
            // Progress is reported as soon as the reply arrives, before it is parsed.
            if (main != null) {
                main.sendEmptyMessage(mainProgress);
            }
            // A missing retcode counts as "0" (success). Any other value, e.g. "5", throws and
            // takes the failure path.
            if (!"0".equals(json.optString("retcode", "0"))) {
                throw new Exception("retcode " + json.optString("retcode"));
            }
            final ArrayList<BannerItem> newBanners = new ArrayList<BannerItem>();
            JSONArray array = json.optJSONArray("banners");
            // A missing array leaves its list empty rather than failing the load.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                BannerItem item = new BannerItem();
                item.url = o.optString("url", "");
                item.link = o.optString("link", "");
                // objUrl falls back to the poster's url when the reply has none.
                item.objUrl = o.optString("objurl", item.url);
                item.width = o.optInt("width", 0);
                item.height = o.optInt("height", 0);
                item.webLink = o.optBoolean("weblink", false);
                item.kind = o.optInt("kind", 0);
                item.hidden = o.optBoolean("hidden", false);
                newBanners.add(item);
            }
            final ArrayList<CategoryItem> newCategories = new ArrayList<CategoryItem>();
            array = json.optJSONArray("categories");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                CategoryItem item = new CategoryItem();
                // getInt throws for a category without an id, which fails the whole load.
                item.id = o.getInt("id");
                item.title = o.optString("title", "");
                item.url = o.optString("url", "");
                item.hot = o.optBoolean("hot", false);
                newCategories.add(item);
            }
            final ArrayList newWords = new ArrayList();
            array = json.optJSONArray("hotwords");
            for (int i = 0; array != null && i < array.length(); i++) {
                newWords.add(array.getString(i));
            }
            // Parsing into new lists on the loader thread and swapping them on the main thread
            // means adapters never see a half-filled list.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    apply(newBanners, newCategories, newWords);
                    if (handler != null) {
                        handler.sendEmptyMessage(msgLoaded);
                    }
                    if (main != null) {
                        main.sendEmptyMessage(mainLoaded);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // On failure loading is cleared here. loaded keeps its earlier value, so data from an
            // earlier successful load stays in place.
            loading = false;
            if (handler != null) {
                handler.sendEmptyMessage(msgFailed);
            }
            if (main != null) {
                main.sendEmptyMessage(mainFailed);
            }
        }
    }

    private void apply(ArrayList<BannerItem> newBanners, ArrayList<CategoryItem> newCategories,
            ArrayList newWords) {
        // Posters are keyed by position 0..n-1.
        banners.clear();
        int skip = Integer.MAX_VALUE;
        for (int i = 0; i < newBanners.size(); i++) {
            BannerItem item = newBanners.get(i);
            banners.put(Integer.valueOf(i), item);
            // skipIndex is the first poster that is a web link or of kind 1. For example, with
            // [picture, picture, weblink, kind 1] it is 2; with none it stays Integer.MAX_VALUE.
            if (skip == Integer.MAX_VALUE && (item.webLink || item.kind == 1)) {
                skip = i;
            }
        }
        skipIndex = skip;
        bannerCount = banners.size();
        categories.clear();
        categories.addAll(newCategories);
        hotWords.clear();
        hotWords.addAll(newWords);
        // loaded becomes true only here. Clearing loading only after the swap keeps a new load
        // from starting before the data is in place.
        loaded = true;
        loading = false;
    }

    /** The page dots go back to their default count while no home data is held. */
    public static boolean shouldResetBannerCount(Context context) {
        // True until the first successful load has been applied.
        return !getInstance().loaded;
    }

    /** True on the first start of this version (a new install or an upgrade). */
    public static boolean isFirstRun() {
        readRunState();
        return firstRun.booleanValue();
    }

    /** True when an older version ran on this device before. */
    public static boolean isUpgrade() {
        readRunState();
        // True only when a version was stored before and it differs from the current one. For
        // example, stored "2.0" and current "2.1" gives true.
        return lastVersion != null && firstRun.booleanValue();
    }

    /** True when no version of the app ran on this device before. */
    public static boolean isDeviceNew() {
        readRunState();
        return lastVersion == null;
    }

    /** Reads the version of the previous start once per process and records this one. */
    private static synchronized void readRunState() {
        // The result is cached for the process because the current version is stored below, so a
        // second read would always see the two versions as equal.
        if (firstRun != null) {
            return;
        }
        Context context = WallpaperApp.getInstance();
        // With no application context the start counts as neither first run nor new device.
        // lastVersion is "" rather than null, so isDeviceNew and isUpgrade both return false.
        if (context == null) {
            firstRun = Boolean.FALSE;
            lastVersion = "";
            return;
        }
        String current = String.valueOf(VersionUtils.getVersionName(context));
        lastVersion = ConfigStore.getInstance().getString(lastVersionKey, null);
        // With nothing stored, lastVersion is null, firstRun is true and isDeviceNew is true.
        firstRun = Boolean.valueOf(!current.equals(lastVersion));
        // Written at once, so the next process compares against this version.
        ConfigStore.getInstance().putString(lastVersionKey, current);
    }
}
