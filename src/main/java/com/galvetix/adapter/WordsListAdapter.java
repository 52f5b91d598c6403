/*
 * Shows Record entries as rows with either the Urdu or the English word, chosen once for the whole
 * list by showUrdu, and passes the tapped record to the SelectedItemListener. getFilter gives a
 * prefix filter on the same word field. The first filtering run copies the full list into
 * originalRecords, and every run searches that copy. publishResults then swaps the result into
 * records, which getCount, getView and the click handler read.
 */
package com.galvetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.galvetix.allpashtodrama.R;
import com.galvetix.listener.SelectedItemListener;
import com.galvetix.model.Record;

import java.util.ArrayList;
import java.util.Locale;

public class WordsListAdapter extends BaseAdapter {

	private Context context;
	private boolean showUrdu;
	private SelectedItemListener listener;

	private ArrayList<Record> records;
	/**
	 * Unfiltered snapshot, null until performFiltering first runs. An empty constraint brings it
	 * back.
	 */
	private ArrayList<Record> originalRecords;

	public WordsListAdapter() {
	}

	public WordsListAdapter(Context context, boolean showUrdu,
			ArrayList<Record> records, SelectedItemListener listener) {
		this.context = context;
		this.showUrdu = showUrdu;
		this.records = records;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		String uText = records.get(position).urduWord;
		String eText = records.get(position).engWord;

		View row = convertView;
		ViewHolder holder;

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (row == null) {
			row = inflate.inflate(R.layout.record_list_row, null);
			holder = new ViewHolder();

			holder.urduText = row.findViewById(R.id.tv_urdu);
			holder.englishText = row.findViewById(R.id.tv_eng);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Visibility is reset on each bind because recycled rows keep the state of their last
		// record.
		if (showUrdu) {
			if (holder.urduText.getVisibility() == View.GONE)
				holder.urduText.setVisibility(View.VISIBLE);

			if (holder.englishText.getVisibility() == View.VISIBLE)
				holder.englishText.setVisibility(View.GONE);

			holder.urduText.setText(uText);
		} else {

			if (holder.englishText.getVisibility() == View.GONE)
				holder.englishText.setVisibility(View.VISIBLE);

			if (holder.urduText.getVisibility() == View.VISIBLE)
				holder.urduText.setVisibility(View.GONE);

			holder.englishText.setText(eText);
		}

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// records is read at click time, so after filtering the record passed comes from
				// the filtered list and matches the position on screen.
				listener.onItemSelected(false, position, records.get(position));
			}
		});

		return row;
	}

	static class ViewHolder {
		TextView urduText;
		TextView englishText;

	}

	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// Only the reference is replaced, so the list given to the constructor is not
				// altered by filtering.
				records = (ArrayList<Record>) results.values;

				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<Record> filteredRecords = new ArrayList<Record>();

				// With no list, the results stay empty with null values, so publishResults sets
				// records to null and getCount returns 0.
				if (records == null)
					return results;

				// keep a copy of the unfiltered list the first time
				if (originalRecords == null || originalRecords.size() == 0)
					originalRecords = new ArrayList<Record>(records);
				// A null or empty constraint shows the whole snapshot again, for example after the
				// search box is cleared.
				if (constraint == null || constraint.length() == 0) {

					results.count = originalRecords.size();
					results.values = originalRecords;
				} else {

					// The test is a case-insensitive prefix match on the field being shown. With
					// showUrdu false, the constraint "Ap" becomes "ap" and keeps "apple" and
					// "April" but not "grape".
					constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
					for (int i = 0; i < originalRecords.size(); i++) {
						if (showUrdu) {
							String data = originalRecords.get(i).urduWord;

							if (data.toLowerCase(Locale.US).startsWith(
									constraint.toString())) {
								filteredRecords.add(originalRecords.get(i));
							}
						} else {
							String data = originalRecords.get(i).engWord;
							if (data.toLowerCase(Locale.US).startsWith(
									constraint.toString())) {
								filteredRecords.add(originalRecords.get(i));
							}
						}
					}
					results.count = filteredRecords.size();
					results.values = filteredRecords;
				}
				return results;
			}
		};
	}
}
