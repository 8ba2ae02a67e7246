/*
 * Holds fifteen public String fields, five per cell in the same order for each position: large
 * path and hash, thumb path and hash, then source path. DownloadAdapter.cellsOf reads them in that
 * order and uses the SourcePath field as the sourceUid.
 */
package unnamed;

/**
 * One row of the download grid: up to three pictures, left, middle and right. A cell whose
 * ThumbHash is null is empty (a short last row).
 */
public class GridRow {
    public String leftLargePath;
    public String leftLargeHash;
    public String leftThumbPath;
    public String leftThumbHash;
    public String leftSourcePath;
    public String middleLargePath;
    public String middleLargeHash;
    public String middleThumbPath;
    public String middleThumbHash;
    public String middleSourcePath;
    public String rightLargePath;
    public String rightLargeHash;
    public String rightThumbPath;
    public String rightThumbHash;
    public String rightSourcePath;
}
