package com.galvetix.listener;

import com.galvetix.model.Record;

public interface SelectedItemListener {
    /**
     * fromIndex is true for a tap on the side index, false for a tap on a word row.
     */
    void onItemSelected(boolean fromIndex, int position, Record record);
}
