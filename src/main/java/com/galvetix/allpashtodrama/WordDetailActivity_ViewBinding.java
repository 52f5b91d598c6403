/*
 * Binds the toolbar, the ads container, the top ad view and the two word text views of
 * WordDetailActivity from the given source view. unbind nulls the same fields. Like the other
 * bindings, unbind can run only once before it throws.
 */
package com.galvetix.allpashtodrama;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WordDetailActivity_ViewBinding implements Unbinder {
    private WordDetailActivity target;

    @UiThread
    public WordDetailActivity_ViewBinding(WordDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'mAdsLayout'", LinearLayout.class);
        target.tvEngWord = Utils.findRequiredViewAsType(source, R.id.tv_eng_word, "field 'tvEngWord'", TextView.class);
        target.tvUrduWord = Utils.findRequiredViewAsType(source, R.id.tv_urdu_word, "field 'tvUrduWord'", TextView.class);
        // The top ad view is looked up as a plain View without a type check, which matches the
        // field's View type.
        target.mTopAd_view = Utils.findRequiredView(source, R.id.top_ad_view, "field 'mTopAd_view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WordDetailActivity target = this.target;
        // A cleared target means unbind already ran, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mAdsLayout = null;
        target.tvEngWord = null;
        target.tvUrduWord = null;
        target.mTopAd_view = null;
    }
}
