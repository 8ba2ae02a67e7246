/*
 * Keeps one loader per list source in a fixed array, each with its own image list and single
 * daemon worker thread. load sets title, type and order on the calling thread, raises generation
 * for first-page requests and queues fetch; fetch asks request for a page, drops the answer if a
 * newer first-page request came in, and passes it to apply, which updates fetchedCount and
 * complete at once and posts the list change and result code to the caller's handler. search runs
 * the same steps on the caller's thread with no handler.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;

/**
 * Holds the pictures of one list source and fetches its pages: 0 the discover list ("recommend"),
 * 1 a category (latest or hot), 2 a search. Requests run one at a time on the loader's own thread;
 * the list changes and the result code are posted to the caller's handler, so the list only
 * changes on that handler's thread.
 * <p>
 * Codes sent: 7 first page shown; 8 first page empty or failed; 2 next page added; 3 next page
 * empty or failed; 4 no more pages; 9 the server's answer could not be used.
 */
public final class RecommendLoader {
    /** Newest app version named by the list server, or null. */
    public static String latestVersion;

    /**
     * Only used by isLastPage to decide whether the list is complete; request does not send it.
     */
    private static final int pageSize = 18;
    private static final String mb = "0";
    /**
     * Built eagerly, one per source, so the source number is the array index getInstance uses.
     */
    private static final RecommendLoader[] loaders = { new RecommendLoader(0),
            new RecommendLoader(1), new RecommendLoader(2) };

    private final int source;
    private final ArrayList images = new ArrayList();
    /**
     * One thread keeps requests in submission order, so a queued next-page fetch reads the
     * fetchedCount the previous fetch set; the daemon flag keeps it from holding the process open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RecommendLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Written by load and search on the caller's thread and read by request on the worker thread,
     * hence volatile.
     */
    private volatile String title = "";
    private volatile int type;
    private volatile String order = "latest";
    private volatile boolean complete;
    /** Pictures the list will hold once every fetched page is applied; the next startid. */
    private volatile int fetchedCount;
    /** Raised by every first-page request, so answers to older requests are dropped. */
    private volatile int generation;

    private RecommendLoader(int source) {
        this.source = source;
    }

    /** The loader of source 0, 1 or 2; any other value gives loader 0. */
    public static RecommendLoader getInstance(int source) {
        if (source < 0 || source >= loaders.length) {
            source = 0;
        }
        return loaders[source];
    }

    /** The keyword (search) or title the last request carried. */
    public final String getTitle() {
        return title;
    }

    public final boolean isLoadComplete() {
        return complete;
    }

    /** The pictures held (ImageData); the same list object for the loader's whole life. */
    public final ArrayList getImages() {
        return images;
    }

    /**
     * Requests a page. reset asks for the first page, which replaces the list; otherwise mode 0
     * reports what is held (fetching the first page when nothing is) and any other mode appends
     * the next page. mode 100 switches to the hot order, 101 and a reset with 0 to the latest
     * order, 1 keeps the order. A null or empty title and a type of 0 keep the last ones. page is
     * not used: the next page starts after the pictures already fetched.
     */
    public final void load(boolean reset, int page, String title, int type, final Handler h,
            int mode) {
        if (title != null && title.length() > 0) {
            this.title = title;
        }
        if (type != 0) {
            this.type = type;
        }
        if (mode == 100) {
            order = "hot";
        } else if (mode == 101 || (reset && mode == 0)) {
            order = "latest";
        }
        // Without reset, mode 0 answers a held list with code 7 at once; an empty list falls
        // through as a first-page request.
        if (!reset && mode == 0) {
            if (!images.isEmpty()) {
                send(h, 7);
                return;
            }
            reset = true;
        }
        final boolean first = reset;
        // Example: with generation at 4, a reset request takes 5, and every queued or running
        // fetch carrying 4 returns without sending anything; a next-page request reuses 5 and so
        // survives.
        final int gen = first ? ++generation : generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(first, gen, h);
            }
        });
    }

    /**
     * Searches keyword and holds the first page of hits. Blocks; returns the number of hits, 0
     * for none, -1 for an unusable answer and -22 when the request failed.
     */
    public final int search(String keyword) {
        title = keyword == null ? "" : keyword;
        type = 0;
        order = "latest";
        int gen = ++generation;
        try {
            WallpaperList list = request(0);
            if (!list.isSuccess()) {
                return -1;
            }
            // A reset started while this request ran has raised generation, so the hits are not
            // applied, though their count is still returned.
            if (gen == generation) {
                apply(true, list, 0, null, 0);
            }
            return list.getItems().size();
        } catch (IOException e) {
            e.printStackTrace();
            return -22;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void fetch(boolean first, int gen, Handler h) {
        // Checked before the request so a fetch superseded while queued costs no network call, and
        // again after it because a reset may arrive during the request.
        if (gen != generation) {
            return;
        }
        if (!first && complete) {
            send(h, 4);
            return;
        }
        // Example: three pages of 18 leave fetchedCount at 54, so the next page starts at 54.
        int start = first ? 0 : fetchedCount;
        try {
            WallpaperList list = request(start);
            if (gen != generation) {
                return;
            }
            if (!list.isSuccess()) {
                send(h, 9);
                return;
            }
            int code;
            if (first) {
                code = list.getItems().isEmpty() ? 8 : 7;
            } else {
                code = list.getItems().isEmpty() ? 3 : 2;
            }
            apply(first, list, start, h, code);
        } catch (JSONException e) {
            e.printStackTrace();
            send(h, 9);
        } catch (IOException e) {
            e.printStackTrace();
            // 8 puts up the error page whose button retries; 3 keeps the pictures shown.
            send(h, first ? 8 : 3);
        }
    }

    /** Records the page, then changes the list on h's thread (here when h is null) and sends code. */
    private void apply(final boolean first, WallpaperList list, int start, final Handler h,
            final int code) {
        final ArrayList page = list.getItems();
        // Set here on the worker, not inside change, so a fetch queued right behind reads the new
        // start even before the handler has applied the list.
        fetchedCount = start + page.size();
        complete = list.isLastPage(start, pageSize);
        // An empty version leaves the previous latestVersion in place.
        if (list.getVersion().length() > 0) {
            latestVersion = list.getVersion();
        }
        Runnable change = new Runnable() {
            @Override
            public void run() {
                // Locked on the list itself, the object getImages hands out, so code that
                // synchronizes on that list never sees it half replaced.
                synchronized (images) {
                    if (first) {
                        images.clear();
                    }
                    images.addAll(page);
                }
                if (h != null) {
                    h.sendEmptyMessage(code);
                }
            }
        };
        // With a handler the list changes on the handler's thread; search passes null, so its list
        // changes on the searching thread and no code is sent.
        if (h != null) {
            h.post(change);
        } else {
            change.run();
        }
    }

    private WallpaperList request(int start) throws IOException, JSONException {
        // Local time shifted by the stored server offset in seconds, formatted to the second; with
        // no offset stored it is plain local time.
        String sesstime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(
                System.currentTimeMillis() + 1000L
                        * ServerConfig.getInstance().get(ServerConfig.timeOffsetKey)));
        // Source 1 sends the chosen title, type and order; source 2 sends the title with type 0 in
        // latest order; every other source asks for the recommend list with no title.
        switch (source) {
            case 1:
                return WallpaperHttpClient.fetchSearch(start, 0, title, type, sesstime, order, mb);
            case 2:
                return WallpaperHttpClient.fetchSearch(start, 0, title, 0, sesstime, "latest", mb);
            default:
                return WallpaperHttpClient.fetchSearch(start, 0, null, 0, sesstime, "recommend", mb);
        }
    }

    /**
     * Codes go nowhere when no handler is given.
     */
    private static void send(Handler h, int code) {
        if (h != null) {
            h.sendEmptyMessage(code);
        }
    }
}
