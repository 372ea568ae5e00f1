/*
 * Robolectric tests that drive the launcher and its Heroes list against a local QuotesServer. Each
 * test starts from a cleared Global.heroes, a null Heroes.path and a Global.url on a freshly
 * picked free port. It then serves a data file, builds MainActivity and checks the list, progress
 * bar, offline retry and hand-off to the player. The server answers on its own threads, so waits
 * pump the main looper in a loop until a condition holds or a deadline passes. The server is
 * stopped after each test.
 */
package com.dalsazo.funnyanimalvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.QuotesServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Holds three well-formed rows; loaded() waits for exactly that count, and row 1 is expected
     * to be "Ducklings on parade" with id duckparade.
     */
    static final Path VIDEOS = Paths.get("stubs/server/videos.txt");
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    int port;
    HttpServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void reset() throws Exception {
        // Global.heroes is static and outlives each activity, and a filled list makes Heroes skip
        // its request, so leftovers would change the next test.
        Global.heroes.clear();
        Heroes.path = null;
        // Port 0 makes the OS pick a free port; the socket closes at once so QuotesServer can bind
        // it. Tests that serve nothing still get this URL, and their requests fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Global.url = "http://localhost:" + port + "/";
    }

    @After
    public void stopServer() {
        // Null when a test never served; stop(0) closes without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    void serve(Path videos) throws Exception {
        server = QuotesServer.start(port, videos);
    }

    Heroes start() {
        // setup() runs create, start, resume and visible, so the fragment's views exist on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return (Heroes) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Returns whether done held by the deadline. Each pass runs posted main-thread work so replies
     * from network threads reach the UI, then sleeps 20 ms. A false result after a short wait is
     * how tests show that nothing happened.
     */
    static boolean idleUntil(long millis, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so a condition met on the last pass still counts.
        return done.getAsBoolean();
    }

    static boolean loaded() throws InterruptedException {
        return idleUntil(10000, () -> Global.heroes.size() == 3);
    }

    View row(Heroes heroes, int position) {
        // Builds a row straight from the adapter, so a row can be checked without layout.
        return heroes.recycler.getAdapter().getView(position, null, heroes.recycler);
    }

    @Test
    public void launcherShowsTheList() throws Exception {
        serve(VIDEOS);
        Heroes heroes = start();
        assertNotNull(heroes);
        assertEquals(heroes.recycler, activity.findViewById(R.id.recycler));
        assertTrue(loaded());
    }

    @Test
    public void listShowsEachVideoWithItsThumbnail() throws Exception {
        serve(VIDEOS);
        Heroes heroes = start();
        assertTrue(loaded());
        assertEquals(View.GONE, heroes.progress_linear.getVisibility());
        assertEquals(3, heroes.recycler.getAdapter().getCount());
        View row = row(heroes, 1);
        assertEquals("Ducklings on parade", ((TextView) row.findViewById(R.id.name)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.image1);
        // The thumbnail is fetched from the server's folder after the row is built, so the test
        // waits for a drawable.
        assertTrue(idleUntil(10000, () -> thumbnail.getDrawable() != null));
    }

    @Test
    public void cachedRowsAreShownWithoutARequest() throws Exception {
        serve(VIDEOS);
        Model_songs cached = new Model_songs();
        cached.setSong_name("Cached cat");
        Global.heroes.add(cached);
        Heroes heroes = start();
        // After a second only the cached row remains, so no fetch added the server's three.
        assertFalse(idleUntil(1000, () -> Global.heroes.size() > 1));
        assertEquals(View.GONE, heroes.progress_linear.getVisibility());
        assertEquals("Cached cat", ((TextView) row(heroes, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void noVideosHidesTheProgressAndAddsTheEndFooter() throws Exception {
        serve(folder.newFile("none.txt").toPath());
        Heroes heroes = start();
        // An empty file makes QuotesServer reply "No urls are available"; that reply should add
        // one footer.
        assertTrue(idleUntil(10000, () -> heroes.recycler.getFooterViewsCount() == 1));
        assertEquals(View.GONE, heroes.progress_linear.getVisibility());
        assertTrue(Global.heroes.isEmpty());
        // A reply that is neither JSON nor the no-videos text is dropped without a crash.
        Files.write(folder.newFolder("busy").toPath().resolve("quotes.php"), "Busy".getBytes());
        // The request path becomes busy/quotes.php, which is no longer exactly quotes.php, so
        // QuotesServer serves the written file's text "Busy" as the reply.
        Global.url += "busy/";
        heroes.loaddata();
        assertFalse(idleUntil(1000, () -> !Global.heroes.isEmpty()));
    }

    @Test
    public void noNetworkShowsRetryThatLoadsOnceOnline() throws Exception {
        serve(VIDEOS);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored later in the test.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Heroes heroes = start();
        assertEquals(View.VISIBLE, heroes.no_internet.getVisibility());
        assertEquals(View.GONE, heroes.progress_linear.getVisibility());
        heroes.retry.performClick();
        // A retry while offline must not fetch.
        assertFalse(idleUntil(1000, () -> !Global.heroes.isEmpty()));
        shadowOf(manager).setActiveNetworkInfo(network);
        heroes.retry.performClick();
        // Checked before any idling, so the notice must hide within the click itself.
        assertEquals(View.GONE, heroes.no_internet.getVisibility());
        assertTrue(loaded());
    }

    @Test
    public void tappingARowPlaysThatVideo() throws Exception {
        serve(VIDEOS);
        Heroes heroes = start();
        assertTrue(loaded());
        // Position 1 picks the second video, duckparade.
        heroes.recycler.performItemClick(row(heroes, 1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VedioPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals("heroes", started.getStringExtra("from"));
        VedioPlayer player = Robolectric.buildActivity(VedioPlayer.class, started).setup().get();
        // The player's view shows the cued id, proving the row's id reached the player.
        assertEquals("duckparade", player.youTubeView.getText().toString());
    }

    @Test
    public void errorsAreRetriedUntilTheServerAnswers() throws Exception {
        // Nothing listens on the port yet, so each request fails.
        Heroes heroes = start();
        assertFalse(idleUntil(1000, () -> !Global.heroes.isEmpty()));
        assertEquals(View.VISIBLE, heroes.progress_linear.getVisibility());
        // Leaving the screen ends its retries without a crash.
        controller.pause().stop().destroy();
        serve(VIDEOS);
        // The destroyed screen must not fill the list even once the server answers.
        assertFalse(idleUntil(1000, () -> !Global.heroes.isEmpty()));
        start();
        assertTrue(loaded());
    }
}
