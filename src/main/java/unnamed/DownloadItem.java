/*
 * Serializable, so it can travel in an Intent or Bundle; every field starts null and nothing here
 * checks them.
 */
package unnamed;

import java.io.Serializable;

/**
 * One row of the downloadrecord table. Each field holds the column of the same name (thumbuid,
 * thumbsavepath, ...). sourceUid is the picture's contSign: the downloaded file is
 * Pictures/&lt;sourceUid&gt;.jpg.
 */
public class DownloadItem implements Serializable {
    public String thumbUid;
    public String thumbSavePath;
    public String largeUid;
    public String largeSavePath;
    public String sourceUid;
    public String sourcePath;
    public String objFromUrl;
}
