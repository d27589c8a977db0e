package unnamed;

import java.util.HashMap;

/**
 * One cell of a store's grid menu, in the map form the grid adapters read: "ItemImage" holds the
 * icon's drawable id, "ItemText" the title.
 */
public class GridMenuEntry extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public static final String KEY_IMAGE = "ItemImage";
    public static final String KEY_TEXT = "ItemText";

    public GridMenuEntry(int imageResId, String text) {
        put(KEY_IMAGE, imageResId);
        put(KEY_TEXT, text);
    }
}
