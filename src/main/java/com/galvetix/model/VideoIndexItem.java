/*
 * Holds one video's id, title and thumbnail URL, built either directly or from a JSON search or
 * playlist item.
 */
package com.galvetix.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIndexItem {
    public String videoId = "";
    public String title = "";
    public String thumbnailUrl = "";

    public VideoIndexItem(String id, String videoTitle, String url) {
        videoId = id;
        title = videoTitle;
        thumbnailUrl = url;
    }

    /**
     * Playlist items keep the id under snippet.resourceId.videoId, other items under id.videoId. A
     * missing nested object throws JSONException, while a missing string becomes empty through
     * optString.
     */
    public VideoIndexItem(boolean isPlaylistIndex, JSONObject item) throws JSONException {
        JSONObject snippet = item.getJSONObject("snippet");
        if (isPlaylistIndex) {
            videoId = snippet.getJSONObject("resourceId").optString("videoId");
        } else {
            videoId = item.getJSONObject("id").optString("videoId");
        }
        title = snippet.optString("title");
        thumbnailUrl = snippet.getJSONObject("thumbnails").getJSONObject("high").optString("url");
    }
}
