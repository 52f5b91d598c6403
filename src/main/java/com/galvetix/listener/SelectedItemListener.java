package com.galvetix.listener;

import com.galvetix.model.Record;

public interface SelectedItemListener {
    /**
     * isSelected is the item's new state at the given position.
     */
    void onItemSelected(boolean isSelected, int position, Record record);
}
