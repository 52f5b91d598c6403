/*
 * Callbacks for a dialog's positive, negative and neutral button clicks.
 */
package com.galvetix.listener;

public interface DialogClickListener {
    public void onPositiveClick();

    public void onNegativeClick();

    public void onNeutralClick();
}
