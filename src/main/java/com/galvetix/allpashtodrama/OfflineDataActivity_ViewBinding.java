/*
 * Looks up each annotated view of OfflineDataActivity by id in the given root view and assigns it
 * to the matching field, and clears those fields again on unbind. findRequiredViewAsType fails
 * with an exception naming the field when a view is absent or has another type, so the layout must
 * contain all six ids.
 */
package com.galvetix.allpashtodrama;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfflineDataActivity_ViewBinding implements Unbinder {
    private OfflineDataActivity target;

    @UiThread
    public OfflineDataActivity_ViewBinding(OfflineDataActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
        target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'mAdsLayout'", LinearLayout.class);
        target.mNaat_txtv = Utils.findRequiredViewAsType(source, R.id.naat_txtv, "field 'mNaat_txtv'", TextView.class);
        target.mData_sv = Utils.findRequiredViewAsType(source, R.id.data_sv, "field 'mData_sv'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineDataActivity target = this.target;
        // Clearing the stored target first turns a second unbind call into an
        // IllegalStateException instead of a silent repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mDrawer = null;
        target.mNavigationView = null;
        target.mAdsLayout = null;
        target.mNaat_txtv = null;
        target.mData_sv = null;
    }
}
