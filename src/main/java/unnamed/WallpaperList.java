/*
 * Parses one page answer in the constructor into ImageData items; the getters only read what was
 * parsed. contsign, objurl, width and height are required, and a missing one throws JSONException
 * for the whole page. The other keys take defaults.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of a list or search answer:
 * {"retcode":"0","total":n,"data":[{contsign,objurl,smallImageUrl,fromurl,width,height,filesize}]}.
 * A page shorter than the number asked for is the last one.
 */
public final class WallpaperList {
    private final ArrayList items = new ArrayList();
    private final String retcode;
    private final int total;
    private final String version;

    public WallpaperList(JSONObject json) throws JSONException {
        // A missing retcode counts as "0", so isSuccess is true for an answer without one.
        retcode = json.optString("retcode", "0");
        // -1 marks an absent total, which isLastPage then ignores.
        total = json.optInt("total", -1);
        version = json.optString("version", "");
        JSONArray data = json.optJSONArray("data");
        // With no data array the page is empty, and isLastPage treats it as the last for any
        // positive pageSize.
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                ImageData item = new ImageData();
                item.contSign = o.getString("contsign");
                item.objUrl = o.getString("objurl");
                // The thumbnail and the source page fall back to the full-size address.
                item.smallImageUrl = o.optString("smallImageUrl", item.objUrl);
                item.fromUrl = o.optString("fromurl", item.objUrl);
                item.width = o.getInt("width");
                item.height = o.getInt("height");
                item.fileSize = o.optInt("filesize", 0);
                items.add(item);
            }
        }
    }

    /** The pictures of this page (ImageData). */
    public final ArrayList getItems() {
        return items;
    }

    /** True when the server answered retcode "0". */
    public final boolean isSuccess() {
        return "0".equals(retcode);
    }

    /**
     * True when no page follows this one: it holds fewer than pageSize pictures, or it reaches
     * the total the server gave.
     */
    public final boolean isLastPage(int startId, int pageSize) {
        // Example with pageSize 20 and startId 40: 20 items and a total of 55 give 60 >= 55, so
        // the page is last. A total of 100 gives false. 15 items is last whatever the total.
        return items.size() < pageSize || (total >= 0 && startId + items.size() >= total);
    }

    /** The newest app version the server names, or "". */
    public final String getVersion() {
        return version;
    }
}
