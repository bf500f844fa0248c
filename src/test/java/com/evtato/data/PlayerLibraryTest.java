/*
 * Tests the library pieces the player relies on, all against the same local BackendServer:
 * thumbnail sheets cut into tiles, the version task, the subtitle request, flattening of request
 * beans into parameters, and the shared HTTP clients of both the on-demand and live controllers.
 * setUp creates a plain activity and initialises Property and Preference for title 1001 with the
 * encrypted base, which must happen before any request is built. Listener callbacks are appended
 * to events in the order they arrive, and tests wait on that list through
 * PlayerActivityTest.await.
 */
package com.evtato.data;

import static com.evtato.activity.PlayerActivityTest.await;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import backend.BackendServer;

import com.evtato.bean.request.BaseRequestBean;
import com.evtato.bean.request.GetSubttlRequestBean;
import com.evtato.bean.request.VersionJsonRequestBean;
import com.evtato.bean.response.GetMovieResponseBean;
import com.evtato.bean.response.ThumbnailResponseBean;
import com.evtato.bean.response.VersionJsonResponseBean;
import com.evtato.core.Preference;
import com.evtato.core.Property;
import com.evtato.data.listener.ThumbnailCacheManagerListener;
import com.evtato.json.JSONParser;
import com.evtato.live.bean.response.TimeNowResponseBean;
import com.evtato.net.HttpController;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.VersionJsonTask;
import com.evtato.task.listener.VersionJsonTaskListener;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@RunWith(RobolectricTestRunner.class)
public class PlayerLibraryTest {
    private Activity activity;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        Property.initialize(activity);
        Preference.inizialize(activity, "1001", "", "",
                com.evtato.activity.PlayerActivityTest.crypt(com.evtato.activity.PlayerActivityTest.BASE), "");
    }


    /**
     * Builds a movie answer with a 10 s interval and one sheet URL per index, from 1 to sheets,
     * for the given story. It then registers a listener that records each callback and starts
     * fetching from index 0.
     */
    private ThumbnailCacheManager thumbnails(String story, int sheets) throws Exception {
        StringBuilder json = new StringBuilder("{\"head\":{\"result\":\"OK\"},\"body\":{\"sqnscn_interval\":10,\"sqnscns\":{");
        for (int n = 1; n <= sheets; n++) {
            json.append(n > 1 ? "," : "").append("\"").append(n).append("\":{\"sqnscn_url\":\"http://127.0.0.1/vod/sheet/1001/")
                .append(story).append("/").append(n).append(".png\"}");
        }
        GetMovieResponseBean movie = new JSONParser().getBean(json.append("}}}").toString(), GetMovieResponseBean.class);
        ThumbnailCacheManager manager = new ThumbnailCacheManager(movie, activity);
        manager.setThumbnailCacheManagerListener(new ThumbnailCacheManagerListener() {
            public void thumbnailOnResponse(ThumbnailResponseBean bean) { events.add("sheet " + bean.getIndex()); }
            public void thumbnailOnException(Exception exception) { events.add("exception"); }
            public void thumbnailOn404() { events.add("404"); }
        });
        manager.getThumbnailsFromWeb(0);
        return manager;
    }

    @Test
    public void thumbnailSheetsAreCutIntoTilesAndAMissingSheetGivesBlackTiles() throws Exception {
        ThumbnailCacheManager manager = thumbnails("2", 2);
        await(() -> events.size() == 2);
        assertTrue(events.contains("sheet 1") && events.contains("sheet 2"));
        // 15500 ms is 15 s, which falls in the tile for 10 to 19 s at the 10 s interval; each tile
        // is 128x72.
        Bitmap tile = manager.getThumbnailFromCache(15500);
        assertEquals(128, tile.getWidth());
        assertEquals(72, tile.getHeight());
        // Tile 1 of sheet 1 (seconds 10-19), as the server shades it.
        assertEquals(Color.rgb(44, 120, 197), tile.getPixel(64, 36));
        // Sheet 2 does not exist: its tiles are black.
        assertEquals(Color.BLACK, manager.getThumbnailFromCache(505000).getPixel(64, 36));
        // 1000 s lies past every tile of two sheets, so there is no bitmap.
        assertNull(manager.getThumbnailFromCache(1000000));
    }

    @Test
    public void missingFirstSheetReports404() throws Exception {
        thumbnails("3", 1);
        await(() -> events.size() == 1);
        // A missing first sheet gives only the 404 callback, with no sheet events and no
        // exception.
        assertEquals("[404]", events.toString());
    }

    @Test
    public void versionJsonAndSubtitleCallsReachTheServer() throws Exception {
        final VersionJsonResponseBean[] answer = new VersionJsonResponseBean[1];
        VersionJsonTask task = new VersionJsonTask();
        task.setVersionJsonTaskListener(new VersionJsonTaskListener() {
            public void versionJsonOnResponse(VersionJsonResponseBean bean) { answer[0] = bean; events.add("response"); }
            public void versionJsonOnException(Exception e) { events.add("exception"); }
        });
        task.execute(new VersionJsonRequestBean());
        await(() -> !events.isEmpty());
        // The version task parses the backend's JSON into public fields.
        assertEquals("1.2", answer[0].latestVersionName);
        assertEquals(Integer.valueOf(1), answer[0].requireVersionCode);

        GetSubttlRequestBean request = new GetSubttlRequestBean();
        request.setLang_c("English");
        request.setSt("0");
        request.setEnd("9");
        assertEquals("OK", APIRequestHelper.fetchGetSubttl(request).getHead().getResult());
        request.setLang_c("Klingon");
        // An unknown language comes back as an NG head, not as an exception.
        assertEquals("NG", APIRequestHelper.fetchGetSubttl(request).getHead().getResult());
    }

    static class Chapter {
        String title;
        Chapter(String title) { this.title = title; }
    }

    static class ChaptersRequestBean extends BaseRequestBean {
        /**
         * A list that mixes a String with an object whose fields are read by name.
         */
        List<Object> chapters = java.util.Arrays.<Object>asList("intro", new Chapter("finale"));
        public RequestMethod getRequestMethod() { return RequestMethod.HTTP_POST; }
        protected String getRequestPath() { return "chapters"; }
    }

    @Test
    public void listElementsOfAnyClassAreFlattenedIntoParameters() {
        java.util.Map<String, String> params = new ChaptersRequestBean().getParamMap();
        assertEquals("intro", params.get("chapters[0]"));
        // Elements are keyed by index, and an object element adds its field name after a dot.
        assertEquals("finale", params.get("chapters[1].title"));
    }

    @Test
    public void anErrorStatusLeavesTheOtherRequestsOnTheSharedClientRunning() throws Exception {
        // The live controller reads its own Property, so that Property must be initialised first.
        com.evtato.live.core.Property.initialize(activity);
        final com.evtato.live.bean.request.BaseRequestBean missing = new com.evtato.live.bean.request.BaseRequestBean() {
            public URI getRequestURI() { return URI.create("http://127.0.0.1/live/none"); }
        };
        // Each call requests a missing path on the backend and must throw; the index pairs it with
        // the client below.
        ThrowingRunnable[] errors = {
            () -> HttpController.getInstance().requestXML(new URI("http://127.0.0.1/vod/none.xml")),
            () -> com.evtato.live.net.HttpController.getInstance().requestBean(TimeNowResponseBean.class, missing)};
        DefaultHttpClient[] clients = {HttpController.getClient(), com.evtato.live.net.HttpController.getClient()};
        for (int i = 0; i < 2; i++) {
            final DefaultHttpClient client = clients[i];
            // A loopback socket that accepts but never answers until the test writes, so a request
            // on the shared client stays in flight across the error.
            try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                final Object[] answer = new Object[1];
                Thread inFlight = new Thread(() -> {
                    try {
                        answer[0] = client.execute(new HttpGet("http://127.0.0.1:" + slow.getLocalPort() + "/")).getStatusLine().getStatusCode();
                    } catch (Exception e) {
                        answer[0] = e;
                    }
                });
                inFlight.start();
                // Accepting first makes sure the slow request is connected before the error
                // happens.
                try (Socket peer = slow.accept()) {
                    assertThrows(Exception.class, errors[i]);
                    // A minimal 200 response is written only after the error. If the error had
                    // shut down the shared client, the waiting request would end with an exception
                    // instead.
                    peer.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                    // Waits at most 5 s, so a stuck request fails the assertion instead of hanging
                    // the test.
                    inFlight.join(5000);
                }
                assertEquals(200, answer[0]);
            }
        }
    }
}
