/*
 * Shows VideoIndexItem entries as rows with a title and a thumbnail, which Universal Image Loader
 * fetches asynchronously using the DisplayImageOptions passed in. Each row has a progress bar that
 * is shown while its thumbnail loads and hidden when loading completes or fails. Rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.galvetix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galvetix.allpashtodrama.R;
import com.galvetix.model.VideoIndexItem;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	ArrayList<VideoIndexItem> videos;
	private DisplayImageOptions options;

	public VideoListAdapter(Context context, DisplayImageOptions options,
			ArrayList<VideoIndexItem> videos) {
		this.context = context;
		this.options = options;
		this.videos = videos;
		// Created once so that getView does not fetch an inflater on every call.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String title = videos.get(position).title;
		String thumbnail = videos.get(position).thumbnailUrl;

		ViewHolder holder;

		View view = convertView;
		if (view == null) {
			// Passing the parent with false applies the parent's layout params without attaching
			// the row; the list view attaches it itself.
			view = inflater.inflate(R.layout.video_list_row, parent, false);
			holder = new ViewHolder();
			assert view != null;
			holder.thumbnail = view.findViewById(R.id.img_thumb);
			holder.titleText = view.findViewById(R.id.tv_title);
			holder.progressBar = view.findViewById(com.onesignal.R.id.progressBar);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.titleText.setText(title);

		// A final copy is needed because the anonymous listener captures it and may run after
		// getView returns.
		final ViewHolder capturedHolder = holder;

		// The options control how the loader caches and displays the image; the listener below
		// only drives the progress bar.
		ImageLoader.getInstance().displayImage(thumbnail, holder.thumbnail, options,
				new SimpleImageLoadingListener() {
					// called when loading starts
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Progress is reset to 0 because the bar may come from a recycled row. No
						// later progress value is ever set, so the bar only marks that loading is
						// under way.
						capturedHolder.progressBar.setProgress(0);
						capturedHolder.progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						capturedHolder.progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						capturedHolder.progressBar.setVisibility(View.GONE);
					}
				});

		return view;
	}

	static class ViewHolder {
		ImageView thumbnail;
		TextView titleText;
		ProgressBar progressBar;
	}

}
