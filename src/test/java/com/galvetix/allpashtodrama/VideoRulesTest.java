/*
 * Checks two rules the video screens rest on, using no screen of the app. ConstantsApi.buildUrl
 * fills a template on the API address. DownloadVideoList.fetchVideoList loads one page and parses
 * it for a listener. The address is the googleapis default unless youtube.api.url is set before
 * the ConstantsApi singleton is created, so setup resets the singletons and teardown clears the
 * property. The parse test serves one fixed page from a JDK HttpServer on a free loopback port.
 */
package com.galvetix.allpashtodrama;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.galvetix.helper.ConstantsApi;
import com.galvetix.helper.DownloadVideoList;
import com.galvetix.model.VideoIndexItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The rules the video jobs rest on: the API address and its templates, and the parsing of a page. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        Constants.apiKey = "KEY";
    }

    @After
    public void tearDown() {
        System.clearProperty("youtube.api.url");
    }

    @Test
    public void buildUrlPlacesIdKeyAndTokenOnTheSetAddress() throws Exception {
        // In the cases shown, a true first flag picks the channel search template. With the first
        // flag false, a true second flag picks playlistItems and a false one picks a q= search.
        // The token is appended as given, so an empty token leaves a bare pageToken=.
        assertEquals("https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=UC1&maxResults=50&key=KEY&pageToken=",
                ConstantsApi.getInstance(RuntimeEnvironment.getApplication()).buildUrl(true, false, "UC1", ""));
        // The singleton still holds the default address, so it must be dropped before the new
        // property can take effect.
        TestSupport.resetSingletons();
        // Nothing is sent to port 9; only the built strings are compared.
        System.setProperty("youtube.api.url", "http://127.0.0.1:9");
        ConstantsApi api = ConstantsApi.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:9/search?part=snippet&channelId=UC1&maxResults=50&key=KEY&pageToken=T2",
                api.buildUrl(true, true, "UC1", "T2"));
        assertEquals("http://127.0.0.1:9/playlistItems?part=snippet&maxResults=50&playlistId=PL1&key=KEY&pageToken=T2",
                api.buildUrl(false, true, "PL1", "T2"));
        assertEquals("http://127.0.0.1:9/search?part=snippet&q=pashto+drama&type=video&key=KEY&maxResults=50&pageToken=",
                api.buildUrl(false, false, "pashto+drama", ""));
    }

    @Test
    public void pageParsesPlaylistOrSearchItemsAndSkipsMalformedOnes() throws Exception {
        // one page: a playlist item, a search item, a malformed one (no snippet)
        byte[] page = ("{'nextPageToken':'NEXT','items':[{'id':'x','snippet':{'title':'In a playlist',"
                + "'resourceId':{'videoId':'pl1'},'thumbnails':{'high':{'url':'p.jpg'}}}},"
                + "{'id':{'videoId':'s1'},'snippet':{'title':'Found','thumbnails':{'high':{'url':'s.jpg'}}}},"
                + "{'id':{'videoId':'bad'}}]}").replace('\'', '"').getBytes("UTF-8");
        // Port 0 lets the system choose a free port, which is read back below for the property.
        // The handler answers every path with the same page and its exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        System.setProperty("youtube.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // The playlist flag decides where the id is read: snippet.resourceId.videoId for
            // playlist items and id.videoId for search items. The item of the other kind and the
            // one with no snippet yield nothing, so each list holds one video followed by the
            // token NEXT.
            assertEquals("[pl1 In a playlist p.jpg, NEXT]", fetch(true).toString());
            assertEquals("[s1 Found s.jpg, NEXT]", fetch(false).toString());
        } finally {
            // Stopped with no delay inside finally, so a failed assertion doesn't leave the server
            // running.
            server.stop(0);
        }
    }

    /**
     * Runs one fetch on a plain Activity and records what the listener hears as strings. Each
     * video becomes "id title thumbnail", then the next-page token follows. A failure or an error
     * becomes a single entry, so waitFor ends on any outcome.
     */
    private List<String> fetch(boolean playlist) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        new DownloadVideoList(this, activity).fetchVideoList(false, playlist, "ID", "", new DownloadVideoList.DownloadListener() {
            @Override
            public void onVideosLoaded(String next, ArrayList<VideoIndexItem> list) {
                for (VideoIndexItem item : list)
                    got.add(item.videoId + " " + item.title + " " + item.thumbnailUrl);
                got.add(next);
            }

            @Override
            public void onFailure(int errorCode) {
                got.add("failure");
            }

            @Override
            public void onError(VolleyError error) {
                got.add("error " + error);
            }
        });
        VideoDataActivityTest.waitFor(() -> !got.isEmpty());
        return got;
    }
}
