/*
 * Lists the rows of the "history" table from DBManagerDict in a ListView and reloads them each
 * time the fragment resumes. When the table is empty, a no-history text is shown in place of the
 * list. Views are looked up in onActivityCreated, so loadRecords does nothing before that point.
 * Taps come back from FavHisListAdapter through SelectedItemListener and are passed to the host
 * activity, which must implement OnListItemSelectListener.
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

public class HistorytFragment extends Fragment implements SelectedItemListener {

    View rootView;
    FavHisListAdapter adapter;
    TextView emptyView;
    ListView listView;
    /**
     * Replaced on each load; the positions given to openWordDetail and onItemSelected index into
     * this list.
     */
    ArrayList<Record> records = new ArrayList<Record>();
    private OnListItemSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so its fields survive while
        // its views are recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fav_history, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emptyView = rootView.findViewById(R.id.tv_no_favorite);
        listView = rootView.findViewById(R.id.lv_records);
        emptyView.setText(getResources().getString(R.string.no_history));
    }

    /**
     * Returns early before onActivityCreated, when listView is still null, or once the fragment is
     * detached and getActivity() is null.
     */
    public void loadRecords() {
        if(getActivity() == null || listView == null) return;
        records.clear();
        // The field is pointed at the list returned for the history table.
        records = DBManagerDict.getInstance(getActivity()).getWordsFromTable("history");
        if(records.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A fresh adapter is built on every load, with this fragment registered as its
            // selection listener.
            adapter =  new FavHisListAdapter(getActivity(), records,this);
            listView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        loadRecords();
    }

    public void openWordDetail(int position)
    {
        if(getActivity() == null || listView == null) return;
        // A language value of 0 sets URDU to true; any other value sets it to false.
        boolean isUrdu = records.get(position).language == 0;
        Bundle bundle = new Bundle();
        bundle.putBoolean("URDU", isUrdu);
        // The host must be a MainTabActivity, or the cast on the next line throws
        // ClassCastException.
        bundle.putParcelable("WORD", records.get(position));
        ((MainTabActivity)getActivity()).openActivity(WordDetailActivity.class, bundle);
    }

    @Override
    public void onItemSelected(boolean fromIndex, int position,Record record) {
        if(getActivity() == null || listView == null) return;
        // Only the position is forwarded, under section index 3; the Record argument is dropped.
        listener.onListItemSelected(3,position);
    }


    public interface OnListItemSelectListener {
        public void onListItemSelected(int sectionIndex, int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only Activity contexts are checked; a failed cast is rethrown with a message that names
        // the activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (OnListItemSelectListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
            }
        }
    }
}
