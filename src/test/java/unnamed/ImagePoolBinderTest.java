/*
 * Writes a red 40x30 PNG into the "files" folder the gateway serves from and binds its gateway
 * address to an ImageView through ImagePoolBinder. It then runs the main looper in short rounds
 * until the view shows a BitmapDrawable. Last, it checks the picture's size and one pixel. The
 * gateway is owned by the AppHost field and stopped after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.taobao.tongcheng.AppHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A picture of a list row, bound as the base screens' binder does it, comes from the gateway's files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePoolBinderTest {

    /**
     * Root folder the gateway serves from, removed after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Stops the gateway that startGateway began.
        host.stop();
    }

    /** The picture the row shows: the binder puts it up wrapped. */
    private static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Any other drawable, null included, is returned as it is.
        return drawable instanceof DrawableProxy ? ((DrawableProxy) drawable).getWrappedDrawable() : drawable;
    }

    @Test
    public void bindsAPictureFromTheGateway() throws Exception {
        host.startGateway(data.getRoot());
        // Served under the gateway's "/files/" path, the address bound below.
        File files = new File(data.getRoot(), "files");
        files.mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(files, "dish.png"))) {
            // PNG is lossless and ignores the quality argument, so the pixel read back is exactly
            // Color.RED.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first screen sets up the image pool, as on a phone.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView row = new ImageView(screen);
        ImagePoolBinder binder = new ImagePoolBinder("Dishes", RuntimeEnvironment.getApplication(), 1, 2);

        binder.bindImage(host.gateway.url() + "/files/dish.png", row);
        // Each round runs the work posted to the main looper, then sleeps 10 ms. At most 1000
        // rounds, about ten seconds or more, before the assertion reports what is shown.
        for (int i = 0; i < 1000 && !(shown(row) instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Drawable shown = shown(row);
        // The message is the shown drawable, so a failure names what was put up instead.
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // 40 by 30 shows the bitmap arrived at the size it was written.
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        // Releases the binder only when every check has passed; a failing assertion leaves it
        // undestroyed.
        binder.destroy();
    }
}
