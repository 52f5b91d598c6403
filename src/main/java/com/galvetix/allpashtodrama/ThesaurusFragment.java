/*
 * Fragment that browses the dictionary in two levels: an index list built from one of two string
 * arrays, and a word list filled by a background prefix search. Urdu mode searches the "word"
 * column, and English mode searches the "meaning" column. An index tap starts a new search. A word
 * tap goes to the host activity, which may call openWordDetail. Each public entry point and the
 * task's result step return early until onActivityCreated has found the views, or when the
 * fragment is detached. The instance is retained, so urduMode and records survive configuration
 * changes.
 */
package com.galvetix.allpashtodrama;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wang.avi.AVLoadingIndicatorView;
import com.galvetix.adapter.ThesaurusListAdapter;
import com.galvetix.adapter.WordsListAdapter;
import com.galvetix.helper.DBManagerDict;
import com.galvetix.listener.SelectedItemListener;
import com.galvetix.model.Record;

import java.util.ArrayList;
import java.util.Arrays;

public class ThesaurusFragment extends Fragment implements SelectedItemListener {
    View rootView;
    ListView thesaurusList, englishIndexList, urduIndexList;
    LinearLayout engLoaderLayout, urduLoaderLayout;
    AVLoadingIndicatorView engLoader, urduLoader;
    String[] englishIndex, urduIndex;
    ThesaurusListAdapter indexAdapter;
    WordsListAdapter wordsAdapter;
    boolean urduMode = true;
    /**
     * The list behind the current word adapter. It is replaced only when a search shows its
     * results, so positions from the word list index into it.
     */
    ArrayList<Record> records = new ArrayList<>();
    private OnListItemSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, with its mode and results, across rotation. Only the views are
        // recreated and looked up again in onActivityCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_thesaurus, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //lists
        thesaurusList = rootView.findViewById(R.id.lv_thesaurus);
        englishIndexList = rootView.findViewById(R.id.lv_index_eng);
        urduIndexList = rootView.findViewById(R.id.lv_index_urdu);

        //loaders
        engLoader = rootView.findViewById(R.id.avi);
        urduLoader = rootView.findViewById(R.id.avi_hindi);

        engLoaderLayout = rootView.findViewById(R.id.loader_avi_eng);
        urduLoaderLayout = rootView.findViewById(R.id.loader_avi_hindi);

        // Runs only after the views are found. An earlier call would stop at the thesaurusList
        // null check.
        reloadIndex();
    }

    public void reloadIndex() {
        if (getActivity() == null || thesaurusList == null) {
            return;
        }

        loadIndexArrays();
        // Reapplies the current mode, which starts as Urdu.
        switchIndexLanguage(urduMode);
    }

    private void loadIndexArrays() {
        englishIndex = getResources().getStringArray(R.array.index_array);
        urduIndex = getResources().getStringArray(R.array.urdu_index_array);
    }

    public void switchIndexLanguage(boolean isUrduMode) {
        if (getActivity() == null || thesaurusList == null) {
            return;
        }

        urduMode = isUrduMode;
        // Only one index list is visible at a time. Each switch builds a new adapter and searches
        // the first index entry, so each index array must have at least one entry.
        if (urduMode) {
            urduIndexList.setVisibility(View.VISIBLE);
            englishIndexList.setVisibility(View.GONE);

            indexAdapter = new ThesaurusListAdapter(getActivity(), Arrays.asList(urduIndex), this);
            urduIndexList.setAdapter(indexAdapter);
            searchWords(urduIndex[0]);

        } else {
            urduIndexList.setVisibility(View.GONE);
            englishIndexList.setVisibility(View.VISIBLE);

            indexAdapter = new ThesaurusListAdapter(getActivity(), Arrays.asList(englishIndex), this);
            englishIndexList.setAdapter(indexAdapter);
            searchWords(englishIndex[0]);
        }
    }

    public void searchWords(String searchTerm) {

        // execute queues tasks on AsyncTask's serial executor, so quick successive taps show their
        // results in order and the last search wins.
        new AsyncTaskHandler().execute(searchTerm);
    }

    @Override
    public void onItemSelected(boolean fromIndex, int position, Record record) {
        if (getActivity() == null || thesaurusList == null) {
            return;
        }

        if (fromIndex) {
            // Redraws the index rows before the word search starts.
            indexAdapter.notifyDataSetChanged();

            // position refers to the array the current adapter was built from. Example: in English
            // mode, tapping row 3 searches englishIndex[3] in the "meaning" column.
            searchWords(urduMode ? urduIndex[position] : englishIndex[position]);
        } else {
            // Word taps are reported to the host as section 1. The host decides whether to open
            // them.
            listener.onListItemSelected(1, position);
        }
    }

    public void openWordDetail(int position) {
        if (getActivity() == null || thesaurusList == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), WordDetailActivity.class);
        intent.putExtra("URDU", urduMode);
        // putExtra accepts the Record only because it is Serializable or Parcelable. position must
        // be valid in the records list currently shown.
        intent.putExtra("WORD", records.get(position));

        getActivity().startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast with ClassCastException if the host activity does not implement
        // OnListItemSelectListener. A context that is not an Activity leaves listener null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (OnListItemSelectListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
            }
        }
    }

    public interface OnListItemSelectListener {
        public void onListItemSelected(int sectionIndex, int position);
    }

    private class AsyncTaskHandler extends AsyncTask<String, Integer, String> {
        // Found off the main thread; records takes it only when the list shows it.
        ArrayList<Record> found;

        @Override
        protected String doInBackground(String... params) {
            return searchRecords(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResults(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loader for whichever mode is active when the task starts.
            if (urduMode) {
                urduLoader.show();
                urduLoaderLayout.setVisibility(View.VISIBLE);
            } else {
                engLoader.show();
                engLoaderLayout.setVisibility(View.VISIBLE);
            }
        }

        protected String searchRecords(String... searchTerm) {
            if (getActivity() == null || thesaurusList == null) {
                return "";
            }

            // urduMode is read on the worker thread, so the column follows the mode in effect at
            // that moment.
            if (urduMode) {
                found = DBManagerDict.getInstance(getActivity()).searchWordsByPrefix("word", searchTerm[0]);
            } else {
                found = DBManagerDict.getInstance(getActivity()).searchWordsByPrefix("meaning", searchTerm[0]);
            }
            return "";
        }

        protected void showResults(String result) {
            if (getActivity() == null || thesaurusList == null) {
                return;
            }

            // Swapping records and the adapter together on the main thread keeps the row positions
            // that openWordDetail uses in line with what is displayed.
            records = found;
            if (urduMode) {
                wordsAdapter = new WordsListAdapter(getActivity(), true, records, ThesaurusFragment.this);
            } else {
                wordsAdapter = new WordsListAdapter(getActivity(), false, records, ThesaurusFragment.this);
            }
            thesaurusList.setAdapter(wordsAdapter);
            if (urduMode) {
                urduLoader.hide();
            } else {
                engLoader.hide();
            }

            // Both loader layouts are hidden whatever the mode, so a loader shown before a mode
            // switch does not stay visible.
            urduLoaderLayout.setVisibility(View.GONE);
            engLoaderLayout.setVisibility(View.GONE);
        }
    }
}
