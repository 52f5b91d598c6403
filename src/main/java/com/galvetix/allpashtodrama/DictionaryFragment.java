/*
 * Shows the shared word list from Constants.records in one of two search modes, Urdu by default,
 * and filters it as the user types in the visible search field. switchLanguage clears both fields,
 * hides both keyboards, swaps the visible search layout and rebuilds the adapter for the new mode.
 * A tapped item is kept as selectedRecord and reported to the host as section 0; openWordDetail
 * later sends that stored record to the detail screen. The host must be a MainTabActivity that
 * implements OnListItemSelectListener.
 */
package com.galvetix.allpashtodrama;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galvetix.adapter.WordsListAdapter;
import com.galvetix.listener.SelectedItemListener;
import com.galvetix.model.Record;

public class DictionaryFragment extends Fragment implements SelectedItemListener {

    private ListView listView;
    private View rootView;
    private EditText englishSearch, urduSearch;
    private WordsListAdapter wordsAdapter;
    /**
     * Set by onItemSelected and read by openWordDetail, so a detail request shows the last record
     * tapped.
     */
    private Record selectedRecord;
    private boolean isUrdu = true;
    private ImageButton englishCrossButton, urduCrossButton;
    private RelativeLayout englishSearchLayout, urduSearchLayout;
    private Button[] alphabetButtons = new Button[30];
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
        rootView = inflater.inflate(R.layout.fragment_dictionary, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here, not in onCreateView. listView stays null until this runs,
        // which is what the guards in the public methods test.
        listView = rootView.findViewById(R.id.lv_records);
        englishSearch = rootView.findViewById(R.id.et_eng_search);
        urduSearch = rootView.findViewById(R.id.et_urdu_search);
        englishCrossButton = rootView.findViewById(R.id.img_eng_cross);
        urduCrossButton = rootView.findViewById(R.id.img_urdu_cross);
        englishSearchLayout = rootView.findViewById(R.id.layout_eng_search);
        urduSearchLayout = rootView.findViewById(R.id.layout_urdu_search);

        ((MainTabActivity) getActivity()).attachKeyboard(getActivity(), urduSearch);

        // The Urdu cross asks the host to hide its keyboard, and the English cross hides the
        // system input method for the English field. Neither clears the text.
        urduCrossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).hideKeyboard();
            }
        });

        englishCrossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.hideKeyboard(getActivity(), englishSearch);
            }
        });

        // Each change refilters the adapter with the full text. The null check covers edits made
        // before setupAdapter has run.
        urduSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (wordsAdapter != null)
                    wordsAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        englishSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (wordsAdapter != null)
                    wordsAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setupAdapter();

        listView.setTextFilterEnabled(true);
    }

    /**
     * Does nothing before the views exist or after detach. Fields are cleared before the adapter
     * is rebuilt, so their filter calls reach the old adapter, which is then replaced.
     */
    public void switchLanguage(boolean type) {
        if (getActivity() == null || listView == null)
            return;
        isUrdu = type;
        urduSearch.setText("");
        englishSearch.setText("");
        ((MainTabActivity) getActivity()).hideKeyboard();
        Constants.hideKeyboard(getActivity(), englishSearch);
        if (isUrdu) {
            englishSearchLayout.setVisibility(View.GONE);
            urduSearchLayout.setVisibility(View.VISIBLE);
        } else {
            urduSearchLayout.setVisibility(View.GONE);
            englishSearchLayout.setVisibility(View.VISIBLE);
        }
        setupAdapter();
    }

    /**
     * A fresh adapter is built on each call over the same shared list, so any filter applied to
     * the old one is dropped.
     */
    public void setupAdapter() {
        if (getActivity() == null || listView == null)
            return;
        wordsAdapter = new WordsListAdapter(getActivity(), isUrdu, Constants.records, this);
        listView.setAdapter(wordsAdapter);
    }

    /**
     * Sends the mode and the stored selectedRecord under the URDU and WORD extras; nothing happens
     * without an attached activity and bound views.
     */
    public void openWordDetail(int position) {
        if (getActivity() == null || listView == null)
            return;
        Intent intent = new Intent(getActivity(), WordDetailActivity.class);
        intent.putExtra("URDU", isUrdu);
        intent.putExtra("WORD", selectedRecord);
        getActivity().startActivity(intent);
    }

    @Override
    public void onItemSelected(boolean fromIndex, int position, Record record) {
        if (getActivity() == null || listView == null)
            return;
        selectedRecord = record;
        listener.onListItemSelected(0, position);
    }

    public interface OnListItemSelectListener {
        void onListItemSelected(int sectionIndex, int position);
    }

    /**
     * A host that fails the cast raises a ClassCastException with its own message. A context that
     * is not an Activity leaves listener unset.
     */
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
}
