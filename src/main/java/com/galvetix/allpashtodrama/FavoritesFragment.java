/*
 * Lists the favorite words read from the favorites table through DBManagerDict, reloading on each
 * onResume. When the table is empty it shows a no-favorite message instead of the list. A tap is
 * reported to the host as section 2. openWordDetail opens the detail screen through the host's
 * openActivity and picks the mode from the record's language.
 */
package com.galvetix.allpashtodrama;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetix.adapter.FavHisListAdapter;
import com.galvetix.helper.DBManagerDict;
import com.galvetix.listener.SelectedItemListener;
import com.galvetix.model.Record;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment implements SelectedItemListener {

    ListView listView;
    FavHisListAdapter adapter;
    View rootView;
    TextView emptyText;
    /**
     * Replaced by the list from each load; positions passed to openWordDetail index into the
     * current list.
     */
    ArrayList<Record> records = new ArrayList<>();
    private OnListItemSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fav_history, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyText = rootView.findViewById(R.id.tv_no_favorite);
        listView = rootView.findViewById(R.id.lv_records);

        emptyText.setText(getResources().getString(R.string.no_favorite));
    }

    /**
     * Returns early until onActivityCreated has bound the views. A new adapter is built on each
     * non-empty load.
     */
    public void loadFavorites() {
        if (getActivity() == null || listView == null)
            return;
        records.clear();
        records = DBManagerDict.getInstance(getActivity()).getWordsFromTable("favorites");
        if (records.size() > 0) {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new FavHisListAdapter(getActivity(), records, this);
            listView.setAdapter(adapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after onActivityCreated on first display, so the list loads then and again on every
     * return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }

    /**
     * A language of 0 sends true for URDU, and any other value sends false. The record itself goes
     * as a Parcelable under WORD.
     */
    public void openWordDetail(int position) {
        if (getActivity() == null || listView == null)
            return;
        boolean isUrdu = records.get(position).language == 0;
        Bundle bundle = new Bundle();
        bundle.putBoolean("URDU", isUrdu);
        bundle.putParcelable("WORD", records.get(position));
        ((MainTabActivity) getActivity()).openActivity(WordDetailActivity.class, bundle);
    }

    /**
     * Section 2 identifies this tab to the host, which gets only the position.
     */
    @Override
    public void onItemSelected(boolean fromIndex, int position, Record record) {
        if (getActivity() == null || listView == null)
            return;
        listener.onListItemSelected(2, position);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            Activity a = (Activity) activity;
            try {
                listener = (OnListItemSelectListener) a;
            } catch (ClassCastException e) {
                throw new ClassCastException(a.toString() + " must implement OnHeadlineSelectedListener");
            }
        }
    }

    public interface OnListItemSelectListener {
        void onListItemSelected(int sectionIndex, int position);
    }
}
