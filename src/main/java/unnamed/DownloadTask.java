/*
 * Pairs an ImageHandle with an int index for downloading.
 */
package unnamed;

public class DownloadTask
{
    public ImageHandle item;
    public int         index;
}
