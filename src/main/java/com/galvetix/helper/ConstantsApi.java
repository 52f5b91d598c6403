/*
 * A process-wide singleton that holds the Volley request queue, an image loader with a small
 * in-memory bitmap cache, and the YouTube Data API URL templates. The constructor fills the API
 * key into each template once. buildUrl then picks a template, inserts the id or query, and
 * appends a page token. getInstance builds the instance from the context given on the first call.
 */
package com.galvetix.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.galvetix.allpashtodrama.Constants;

public class ConstantsApi {
    private static ConstantsApi instance;
    /**
     * Static so getRequestQueue can reach it. The constructor sets it before the queue is first
     * created.
     */
    private static Context appContext;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * The base URL can be overridden through the youtube.api.url system property.
     */
    private String apiUrl = System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3");
    /**
     * "#" marks the query or id, and "**" marks the key. pageToken comes last so buildUrl can
     * simply append the token.
     */
    private String videoSearchUrl = apiUrl + "/search?part=snippet&q=#&type=video&key=**&maxResults=50&pageToken=";
    private String playlistUrl = apiUrl + "/playlistItems?part=snippet&maxResults=50&playlistId=#&key=**&pageToken=";
    private String channelUrl = apiUrl + "/search?part=snippet&channelId=#&maxResults=50&key=**&pageToken=";

    private ConstantsApi(Context context) {
        ConstantsApi.appContext = context;
        // requestQueue is still null here, so this call creates the queue from appContext, which
        // was set just above.
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap>
                    cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        // The key is loaded from FileIOUtils only when Constants.apiKey is empty, and the loaded
        // value is written back there.
        if (Constants.apiKey.equals(""))
            Constants.apiKey = FileIOUtils.getProviderKey(context);
        // The key is substituted once here, so changing Constants.apiKey later does not
        // affect this instance.
        videoSearchUrl = videoSearchUrl.replace("**", Constants.apiKey);
        playlistUrl = playlistUrl.replace("**", Constants.apiKey);
        channelUrl = channelUrl.replace("**", Constants.apiKey);
    }
    /**
     * isChannel takes priority over isPlaylist, and with neither set the search template is used.
     * For example, (false, true, "PL1", "") yields the playlistItems URL with playlistId=PL1, the
     * key filled in and an empty pageToken, which requests the first page.
     */
    public String buildUrl(boolean isChannel, boolean isPlaylist, String fileID, String token) {
        String url;
        if (isChannel) {
            url = channelUrl.replace("#", fileID);
        }else if (isPlaylist) {
            url = playlistUrl.replace("#", fileID);
        }else {
            url = videoSearchUrl.replace("#", fileID);
        }
        url += token;
        return url;
    }

    public static synchronized ConstantsApi getInstance(Context context) {
        // synchronized makes concurrent first calls create only one instance. The context passed
        // on later calls is ignored.
        if (instance == null) {
            instance = new ConstantsApi(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }
    public void cancelRequests(Object tag) {
        // Cancels every queued or running request carrying the given tag.
        requestQueue.cancelAll(tag);
    }
}
