/*
 * Shows a list of Record entries as record_list_row rows and reports taps to the
 * SelectedItemListener. Each row shows either the Urdu or the English word, chosen by that
 * record's own language field. Rows are recycled through a ViewHolder kept in the row tag, so each
 * getView call only rebinds text, visibility and the click handler.
 */
package com.galvetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvetix.allpashtodrama.R;
import com.galvetix.listener.SelectedItemListener;
import com.galvetix.model.Record;

import java.util.ArrayList;

public class FavHisListAdapter extends BaseAdapter {

	private Context context;
	private SelectedItemListener listener;

	private ArrayList<Record> records;

	public FavHisListAdapter() {
	}

	public FavHisListAdapter(Context context, ArrayList<Record> records,
			SelectedItemListener listener) {
		this.context = context;
		this.records = records;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return records.size();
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

		int language = records.get(position).language;
		String uText = records.get(position).urduWord;
		String eText = records.get(position).engWord;

		View row = convertView;
		ViewHolder holder;

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With no recycled row to reuse, one is inflated and its two TextViews are cached in the
		// tag, so later rebinds skip findViewById.
		if (row == null) {
			row = inflate.inflate(R.layout.record_list_row, null);
			holder = new ViewHolder();

			holder.urduText = row.findViewById(R.id.tv_urdu);
			holder.englishText = row.findViewById(R.id.tv_eng);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// language 0 shows the Urdu text, anything else the English text
		if (language == 0) {
			// A recycled row keeps the visibility left by its previous record, so both views are
			// reset here. For example, a row last used for a language 1 record arrives with
			// tv_urdu GONE and must be made VISIBLE.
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

		// The listener is replaced on each bind so that its captured position matches the record
		// now shown. The record argument is null, so the receiver must look the record up by
		// position.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemSelected(false, position, null);
			}
		});

		return row;
	}

	static class ViewHolder {
		TextView urduText;
		TextView englishText;

	}
}
