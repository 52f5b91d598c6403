/*
 * Lists side-index strings as rows and colors the selected row darker than the rest. On a tap it
 * records that row as selected, then calls the SelectedItemListener with its first argument set to
 * true.
 */
package com.galvetix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvetix.allpashtodrama.R;
import com.galvetix.listener.SelectedItemListener;

import java.util.List;

public class ThesaurusListAdapter extends BaseAdapter {

	private Context context;

	private SelectedItemListener listener;

	/**
	 * Position of the highlighted row. It starts at the first entry and changes only when a row is
	 * clicked.
	 */
	private int selectedIndex = 0;

	private List<String> items;

	public ThesaurusListAdapter() {
	}

	public ThesaurusListAdapter(Context context, List<String> indexLetters,
			SelectedItemListener listener) {
		this.context = context;
		this.items = indexLetters;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final String text = items.get(position);

		View row = convertView;
		ViewHolder holder;

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (row == null) {
			row = inflate.inflate(R.layout.side_index_item, null);
			holder = new ViewHolder();
			holder.sideIndexText = row.findViewById(R.id.tv_side_index);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.sideIndexText.setText(text);

		// Both branches set a color, so a recycled row never keeps the highlight from its earlier
		// position.
		if (selectedIndex == position) {
			holder.sideIndexText.setBackgroundColor(Color.parseColor("#012550"));
		} else {
			holder.sideIndexText.setBackgroundColor(Color.parseColor("#2196F3"));
		}

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new index shows as a highlight only once rows are bound again through
				// getView. The listener gets a null record and must work from the position.
				selectedIndex = position;
				listener.onItemSelected(true, position, null);
			}
		});
		return row;
	}

	static class ViewHolder {
		TextView sideIndexText;
	}
}
