/*
 * Carries one page of video results plus the token for requesting the next page. The setters store
 * the given list and token by reference, without copying.
 */
package com.galvetix.model;

import java.util.ArrayList;

public class VideosResponseModel {
    String nextPageToken;
    ArrayList<VideoIndexItem> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public ArrayList<VideoIndexItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<VideoIndexItem> items) {
        this.items = items;
    }
}
