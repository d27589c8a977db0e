package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address a CDN picture is fetched from. */
@RunWith(RobolectricTestRunner.class)
public class CdnImageUrlStrategyTest {

    /** A picture address that already names its quality is fetched with that one quality. */
    @Test
    public void keptQualityIsNotAppendedTwice() {
        CdnImageUrlStrategy strategy = new CdnImageUrlStrategy(RuntimeEnvironment.getApplication(), 480, "q50", "q90",
                "jpg,png,gif,jpeg,webp", null, false);
        assertEquals("http://img01.taobaocdn.com/bao/uploaded/i1/a.jpg_120x120q90.jpg",
                strategy.adjustUrl("http://img01.taobaocdn.com/bao/uploaded/i1/a.jpg_120x120q90.jpg"));
    }

    /** A picture on another site's CDN is fetched as given: that site serves no Taobao sizes. */
    @Test
    public void otherSitesPictureGetsNoSize() {
        assertEquals("http://cdn.shop.example/dish.jpg", CommonUtils.appendImageSize("http://cdn.shop.example/dish.jpg", 80));
        assertEquals("http://img01.taobaocdn.com/a.jpg_80x80.jpg", CommonUtils.appendImageSize("http://img01.taobaocdn.com/a.jpg", 80));
    }
}
