package unnamed;

/**
 * One row of a paged list: the parsed row object (data) and the page's extra object shared by all
 * rows of that page.
 */
public class ListItem {

    private Object data;
    private Object extraData;

    public ListItem() {
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
