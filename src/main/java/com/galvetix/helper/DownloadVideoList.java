/*
 * Fetches one page of video results as JSON through Volley and hands the parsed VideoIndexItem
 * list and the next-page token to a DownloadListener. fetchVideoList builds the URL with
 * ConstantsApi and queues an uncached GET request tagged with mTag. The JSON is parsed on a new
 * ParseThread, and the results are posted back on the UI thread through the Activity context.
 */
package com.galvetix.helper;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvetix.model.VideoIndexItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVideoList extends BaseRequest {

	public DownloadVideoList(Object reqTag, Context context) {
		super(reqTag, context);
	}

	public interface DownloadListener {
		public void onVideosLoaded(String nextPageToken,ArrayList<VideoIndexItem> list);

		public void onFailure(int errorCode);

		public void onError(VolleyError error);
	}

	/**
	 * isPlaylist is used twice: in building the URL, and to tell each VideoIndexItem how to read
	 * its JSON. A null response is reported as onFailure(1), and Volley errors go to onError.
	 */
	public void fetchVideoList(boolean isChannel,boolean isPlaylist,
			String query, String pageToken,
			final DownloadListener listener) 
	{
		
		RequestQueue queue = ConstantsApi.getInstance(mContext).getRequestQueue();
		
		
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,
				ConstantsApi.getInstance(mContext).buildUrl(isChannel, isPlaylist, query,pageToken),
				null, new Response.Listener<JSONObject>() 
				{
			@Override
			public void onResponse(JSONObject respObject) {
				
				
				if (respObject == null || respObject.equals(""))
					listener.onFailure(1);
				else
				{					
					// Volley delivers responses on the main thread, so the item parsing is moved
					// to a separate thread.
					new ParseThread(isPlaylist,respObject,listener).start();
				}
			}
		}, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onError(error);
			}
		}) {
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				return super.parseNetworkResponse(response);
			}
		};
		
		
		jsonRequest.setTag(this.mTag);
		// With caching off, every page request goes to the network.
		jsonRequest.setShouldCache(false);
		
		 // Each try waits 5000 ms and there are up to 3 retries. With the default multiplier of 1,
		 // each retry doubles the timeout: 5000, 10000, 20000, then 40000 ms.
		 DefaultRetryPolicy policy = new DefaultRetryPolicy(
		         5000, 
		         3, 
		         DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); 
		 
		jsonRequest.setRetryPolicy(policy);
		queue.add(jsonRequest);
	}
	
	/**
	 * An inner, non-static class, so it reads the enclosing request's mContext when posting
	 * results.
	 */
	private class ParseThread extends Thread {

		private JSONObject response;
		private DownloadListener listener;
		private String nextPageToken = "";
		private boolean isPlaylist = false;
		
		private ArrayList<VideoIndexItem> pendingItems = new ArrayList<>();
		private ArrayList<VideoIndexItem> videoItems = new ArrayList<>();

		public ParseThread(boolean isPlaylist, JSONObject response, DownloadListener listener) {
			
			this.isPlaylist = isPlaylist;
			this.response = response;
			this.listener = listener;
		}

		@Override
		public void run() {
			super.run();

			try {
				
				// optString gives "" when the response has no nextPageToken, which marks the last
				// page.
				nextPageToken = response.optString("nextPageToken");

				// If "items" is missing, this throws and is caught below, and the listener still
				// gets the token and an empty list.
				JSONArray items = response.getJSONArray("items");

				for (int i = 0; i < items.length(); i++) {
					// An item that fails to parse is skipped, and the rest are kept.
					try {
						JSONObject data = items.getJSONObject(i);
						
						videoItems.add(new VideoIndexItem(isPlaylist,data));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Results are only delivered when the context can post to the UI thread
			if(mContext instanceof Activity)
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onVideosLoaded(nextPageToken,videoItems);
				}
			});
			
		
		}
	}
}
