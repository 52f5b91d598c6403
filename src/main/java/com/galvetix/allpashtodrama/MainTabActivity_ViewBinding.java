/*
 * Connects MainTabActivity's ten @BindView fields, the toolbar, pager, tabs, ad views, language
 * switch and keyboard controls, to views found in the given root, and clears them in unbind. The
 * 27 letter keys are not bound here; the activity looks them up itself with findViewById.
 */
package com.galvetix.allpashtodrama;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.galvetix.helper.CustomViewPager;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  @UiThread
  public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The cast to CustomViewPager fails at bind time if the layout's mainviewpager is a different
    // view type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mainviewpager, "field 'viewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'mAdsLayout'", LinearLayout.class);
    target.switchLang = Utils.findRequiredViewAsType(source, R.id.switch_lang, "field 'switchLang'", SwitchButton.class);
    target.mKeyboardView_rl = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'mKeyboardView_rl'", RelativeLayout.class);
    target.mSpace_btn = Utils.findRequiredViewAsType(source, R.id.key_btn_space, "field 'mSpace_btn'", Button.class);
    target.mDel_imgbtn = Utils.findRequiredViewAsType(source, R.id.key_btn_del, "field 'mDel_imgbtn'", ImageButton.class);
    target.mShift_imgbtn = Utils.findRequiredViewAsType(source, R.id.key_btn_shift, "field 'mShift_imgbtn'", ImageButton.class);
    // findRequiredView checks only that the view exists, with no type check, since the field is a
    // plain View.
    target.mTopAd_view = Utils.findRequiredView(source, R.id.top_ad_view, "field 'mTopAd_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding on to views after unbind.
    target.toolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.mAdsLayout = null;
    target.switchLang = null;
    target.mKeyboardView_rl = null;
    target.mSpace_btn = null;
    target.mDel_imgbtn = null;
    target.mShift_imgbtn = null;
    target.mTopAd_view = null;
  }
}
