package unnamed;

/**
 * Holder of the parsed form of a CDN image url.
 */
public class CdnInfoHolder {

    /**
     * A CDN image url split into its base url and the size, crop and quality suffix parts; width
     * and height stay 0 and the strings null when the url has no such part.
     */
    public static class ImageInfo2 {
        public String baseUrl;
        public String cjAttribute;
        public String quality;
        public int width;
        public int height;
    }
}
