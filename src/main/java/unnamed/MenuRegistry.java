package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The menu entries of a store screen, registered once by key; a screen then asks for the entries
 * of a grid or list in the order it wants them.
 */
public class MenuRegistry {

    private final Map<Integer, MenuItem2> items = new LinkedHashMap<Integer, MenuItem2>();

    public MenuRegistry() {
    }

    /**
     * Registers (or replaces) the entry for key: its title and the icons shown while the store is
     * open (enableResId) or closed (disableResId).
     */
    public void addMenuItem(int key, String title, int enableResId, int disableResId) {
        items.put(key, new MenuItem2(key, title, enableResId, disableResId));
    }

    /**
     * The entries of the given keys in the given order; keys never registered are skipped.
     */
    public ArrayList<MenuItem2> getMenuItems(int... keys) {
        ArrayList<MenuItem2> result = new ArrayList<MenuItem2>();
        if (keys != null) {
            for (int key : keys) {
                MenuItem2 item = items.get(key);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * One menu entry.
     */
    public static class MenuItem2 {
        public final int key;
        public final String title;
        public final int enableResId;
        public final int disableResId;

        public MenuItem2(int key, String title, int enableResId, int disableResId) {
            this.key = key;
            this.title = title;
            this.enableResId = enableResId;
            this.disableResId = disableResId;
        }
    }
}
