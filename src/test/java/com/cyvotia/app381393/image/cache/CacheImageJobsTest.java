/*
 * Drives the image cache through real downloads from the stub server. Feed rows and album cells
 * must end up with a SafeBitmapDrawable whose bitmap is still valid, and AlbumImageActivity must
 * flip to its image or its fallback child. The cache index written at stop must let a later start
 * serve the image from stored files. The expiry test shortens the cache's lifetime and reap cycle,
 * then polls until the entry is reaped.
 */
package com.cyvotia.app381393.image.cache;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.AlbumImageActivity;
import com.cyvotia.app381393.activity.MainActivity;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.ui.SafeBitmapDrawable;
import com.cyvotia.app381393.util.StubTestHarness;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CacheImageJobsTest extends StubTestHarness {

    /** Idles the UI until the list shows the expected number of served images. */
    private static void awaitImages(AdapterView<?> list, int icon, int expected) throws Exception {
        await(expected + " images shown", () -> imagesShown(list, icon) >= expected);
        // The wait accepts at least the expected count; this exact check then fails if more images
        // appeared.
        assertEquals(expected, imagesShown(list, icon));
    }

    /** How many rows of the list show a served image (in the row's view with the given id, or the row itself for 0). */
    private static int imagesShown(AdapterView<?> list, int icon) {
        int shown = 0;
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
            // Each row is built through getView with no recycled view.
            View row = list.getAdapter().getView(p, null, list);
            // With icon 0 the row itself is cast to ImageView, as the album cells are.
            ImageView image = (ImageView) (icon == 0 ? row : row.findViewById(icon));
            // Placeholders and invalidated bitmaps are not counted, only a SafeBitmapDrawable
            // whose bitmap is still valid.
            if (image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof SafeBitmapDrawable
                    && !((SafeBitmapDrawable) image.getDrawable()).isBitmapInvalid()) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void feedRowsAndAlbumCellsShowServedImages() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // news.xml: two of its items carry a thumbnail.
        awaitImages(main.findViewById(R.id.feedview), R.id.entryIcon, 2);

        AdapterView<?> sections = main.findViewById(R.id.section_list);
        // Position 1 opens the album grid, where each of the three cells shows an image.
        sections.performItemClick(null, 1, 1);
        awaitImages(main.findViewById(R.id.albumview), 0, 3);
        c.pause().stop().destroy();
    }

    private ViewFlipper showAlbumImage(String url) throws Exception {
        Intent intent = new Intent(app, AlbumImageActivity.class)
                .putExtra("url", url).putExtra("caption", "Yellow wall");
        AlbumImageActivity screen = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
        ViewFlipper flipper = screen.findViewById(R.id.album_content_flipper);
        // Child 0 is displayed while loading. The wait ends on child 1 (the image) or child 2 (the
        // fallback), which the callers then tell apart.
        await("album image or fallback shown", () -> flipper.getDisplayedChild() != 0);
        return flipper;
    }

    @Test
    public void albumImageScreenShowsImageAndCaptionOrFallback() throws Exception {
        SystemManager.getInstance().start(app);
        ViewFlipper flipper = showAlbumImage(server.baseUrl() + "/images/photo2.png");
        assertEquals(1, flipper.getDisplayedChild());
        ImageView image = flipper.findViewById(R.id.album_image);
        // The width is that of the served photo, so the decoded bitmap is the real image.
        assertEquals(80, ((SafeBitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals("Yellow wall", ((TextView) flipper.findViewById(R.id.album_caption)).getText().toString());

        // A URL the server cannot serve ends on the fallback child 2.
        assertEquals(2, showAlbumImage(server.baseUrl() + "/images/missing.png").getDisplayedChild());
    }

    /** Loads the url through the image cache and gives the status the listener got. */
    private static int load(String url) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger status = new AtomicInteger();
        // Only onLoaded counts down. An error alone leaves the latch open, and the 20 second wait
        // then fails.
        SystemManager.getInstance().getImageCache().getImageCache().load(url, new ResultListener() {
            public void onMessage(String message) { }
            public void onError(Exception e, Integer code) { }
            public void onLoading(Object result, Integer code) { }
            public void onLoaded(Object source, Integer code) {
                status.set(code);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return status.get();
    }

    private static ImageCacheRef ref(String url) {
        return (ImageCacheRef) SystemManager.getInstance().getImageCache().getImageCache().get(url);
    }

    @Test
    public void imageIndexIsSavedAtStopAndStoredImageShowsAfterRestart() throws Exception {
        String url = server.baseUrl() + "/images/photo1.png";
        SystemManager.getInstance().start(app);
        assertEquals(16777217, load(url));
        // Stopping the system writes the cache index to image.cache in the cache directory.
        SystemManager.getInstance().stop(app);
        assertTrue(new File(app.getCacheDir(), "image.cache").length() > 0);

        SystemManager.getInstance().start(app);
        ImageMemoryCache cache = SystemManager.getInstance().getImageCache().getImageCache();
        // After restart the URL is known and its state matches the first load, before any new
        // load.
        assertTrue(cache.keySet().contains(url));
        assertEquals(16777217, ref(url).getState());
        // Read from the stored files, not downloaded again.
        assertEquals(16777233, load(url));
        // Reading the stored files gives the ref a drawable again.
        assertNotNull(ref(url).getDrawable());
    }

    @Test
    public void entriesExpireAfterTheirTime() throws Exception {
        String url = server.baseUrl() + "/images/photo3.png";
        SystemManager.getInstance().start(app);
        ImageMemoryCache cache = SystemManager.getInstance().getImageCache().getImageCache();
        // A lifetime of 3000 ms with a 50 ms reap cycle lets the entry expire well within the 20
        // second loop.
        cache.setDefaultTtl(3000);
        cache.setReapCycle(50);
        // Timing starts before the load, so the check at least 3000 ms later shows the entry did
        // not expire early.
        long start = System.currentTimeMillis();
        assertEquals(16777217, load(url));
        ImageCacheRef loaded = ref(url);
        assertTrue(cache.keySet().contains(url));
        // The drawable is kept here so its invalidation can be checked after the reap.
        SafeBitmapDrawable shown = loaded.getDrawable();
        assertNotNull(shown);
        while (cache.keySet().contains(url) && System.currentTimeMillis() - start < 20000) {
            Thread.sleep(50);
        }
        assertFalse(cache.keySet().contains(url));
        assertTrue(System.currentTimeMillis() - start >= 3000);
        // Reaping clears the ref's drawable and invalidates the bitmap a holder still has.
        assertNull(loaded.getDrawable());
        assertTrue(shown.isBitmapInvalid());
        // The thumbnail stays on disk, so the image comes back without a download.
        assertEquals(16777233, load(url));
    }
}
