/*
 * Binds the views of a VideoDataActivity layout to the activity's fields and later clears them.
 * The constructor looks up each view by id inside the given source view and stores it, already
 * typed, on the target. unbind nulls the same eleven fields and drops the target. Both run on the
 * UI thread. unbind works only once; a second call finds the target gone and throws.
 */
package com.galvetix.allpashtodrama;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoDataActivity_ViewBinding implements Unbinder {
    /**
     * Stays set from construction until unbind. A null value means the bindings were already
     * cleared.
     */
    private VideoDataActivity target;

    @UiThread
    public VideoDataActivity_ViewBinding(VideoDataActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the quoted field if the id is missing
        // from source or the view has a different type. A layout change therefore shows up at bind
        // time, not as a later null field.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
        target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'mAdsLayout'", LinearLayout.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        target.mImgError = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mImgError'", ImageView.class);
        target.mVideoListView = Utils.findRequiredViewAsType(source, R.id.data_listView, "field 'mVideoListView'", ListView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mLayoutNetwork = Utils.findRequiredViewAsType(source, R.id.layout_network, "field 'mLayoutNetwork'", LinearLayout.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
        target.mLayoutAdProgress = Utils.findRequiredViewAsType(source, R.id.layout_ad_progress, "field 'mLayoutAdProgress'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before the views are released.
        // Any later unbind then hits the null check and throws instead of clearing twice.
        VideoDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the activity drop its view references once unbinding is
        // done.
        target.mToolBar = null;
        target.mDrawer = null;
        target.mNavigationView = null;
        target.mAdsLayout = null;
        target.mTvError = null;
        target.mImgError = null;
        target.mVideoListView = null;
        target.mProgressBar = null;
        target.mLayoutNetwork = null;
        target.mLayoutProgress = null;
        target.mLayoutAdProgress = null;
    }
}
