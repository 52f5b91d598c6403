package com.galvetix.listener;

/**
 * Callbacks for the single-choice dialog: OK, Cancel, and a change of the chosen item.
 */
public interface OptionDialogClickListener {
    public void onConfirm();

    public void onCancel();

    public void onOptionChanged(int which);
}
