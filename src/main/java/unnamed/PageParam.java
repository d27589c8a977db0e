package unnamed;

/**
 * Paging state of a refreshable list: the page to fetch, counted from 1.
 */
public class PageParam {

    public int page;

    public PageParam(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
