package unnamed;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.FileObserver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FileCache cache;

    /** The cache keeps watching its folder, and would rebuild its info file while the folder is removed. */
    @After
    public void tearDown() throws Exception {
        Field observer = FileCache.class.getDeclaredField("observer");
        observer.setAccessible(true);
        ((FileObserver) observer.get(cache)).stopWatching();
    }

    @Test
    public void aDeletedInfoFileIsRebuiltAndIndexesTheNextWrite() throws Exception {
        File root = tmp.newFolder("cache");
        cache = new FileCache(root.getAbsolutePath(), Boolean.FALSE);
        assertTrue(cache.init(null, null));
        assertTrue(cache.write("a", ByteBuffer.wrap("one".getBytes(StandardCharsets.UTF_8))));
        File info = new File(root, FileCache.INFO_FILE_NAME);
        assertTrue(info.delete());

        // write refuses while the cache re-inits, so the first one to succeed once the info file is back goes to the rebuilt cache
        long end = System.currentTimeMillis() + 3000;
        boolean written = false;
        while (!written && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            written = info.exists() && cache.write("b", ByteBuffer.wrap("two".getBytes(StandardCharsets.UTF_8)));
        }

        assertTrue("the info file was not rebuilt", written);
        assertNotEquals("the rebuilt info file is empty", 0, Files.readAllBytes(info.toPath()).length);
    }
}
