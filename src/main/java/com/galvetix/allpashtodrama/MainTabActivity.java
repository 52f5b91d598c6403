/*
 * Runs the dictionary screen: a four-tab pager of list fragments, a language switch, and an
 * on-screen keyboard with 27 letter keys, space, delete and shift that types into a text field
 * handed over through attachKeyboard. Each key's tag holds the text it types, and the shift
 * button's tag records whether the lower or upper letter set is active. Picking an item in any
 * tab's list comes back through onListItemSelected, which updates the pager and may show a
 * StartApp interstitial loaded in onResume. Back first hides the custom keyboard before leaving
 * the screen.
 */
package com.galvetix.allpashtodrama;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kyleduo.switchbutton.SwitchButton;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.galvetix.adapter.MainViewPagerAdapter;
import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.CustomViewPager;
import com.galvetix.helper.FacebookAds;
import com.galvetix.listener.DialogClickListener;
import com.galvetix.sharedPreference.SharedPref;

/**
 * Acts as the item-selection listener for all four tab fragments, so every tab's selection arrives
 * in the same onListItemSelected.
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener, DictionaryFragment.OnListItemSelectListener, FavoritesFragment.OnListItemSelectListener, HistorytFragment.OnListItemSelectListener, ThesaurusFragment.OnListItemSelectListener, DialogClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mainviewpager)
    CustomViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;
    @BindView(R.id.switch_lang)
    SwitchButton switchLang;

    @BindView(R.id.keyboard_view)
    RelativeLayout mKeyboardView_rl;
    @BindView(R.id.key_btn_space)
    Button mSpace_btn;
    @BindView(R.id.key_btn_del)
    ImageButton mDel_imgbtn;
    @BindView(R.id.key_btn_shift)
    ImageButton mShift_imgbtn;
    @BindView(R.id.top_ad_view)
    View mTopAd_view;

    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Together with selectedPosition, -1 means no selection is pending; real values are held only
     * while onListItemSelected runs.
     */
    private int selectedSection = -1;
    private int selectedPosition = -1;
    private MainViewPagerAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Null until attachKeyboard runs; hideSoftInput, showKeyboard, hideKeyboard and the key
     * handlers all use it, so a field must be attached before the keyboard is used.
     */
    private TextView inputField;

    /**
     * These two tags are set on the shift button, and onClick compares against them to tell which
     * letter set is showing.
     */
    private String upperTag = "upper";
    private String lowerTag = "lower";
    /**
     * 27 slots, one for each of key_btn_1 to key_btn_27; the label and tag loops index this array
     * by the letter arrays' length, so all three must keep the same length.
     */
    private Button[] keyButtons = new Button[27];
    // lower case letters
    private String[] lowerCaseLetters = new String[]{"\u0648", "\u0639", "\u0631", "\u062a", "\u06d2", "\u0626", "\u06cc", "\u06c1", "\u067e", "\u062f", "\u0641", "\u06af", "\u06be", "\u062c", "\u062e", "\u06a9", "\u0644", "\u0642", "\u0632", "\u0635", "\u0686", "\u0637", "\u0628", "\u0646", "\u0645", "\u0627", "\u0633"};
    // upper case letters
    private String[] upperCaseLetters = {"\u0624", "\u0639", "\u0691", "\u0679", "\u06d2", "\u0621", "\u06cc", "\u06c1", "\u067e", "\u0688", "\u0641", "\u063a", "\u062d", "\u0698", "\u0681", "\u0685", "\u0644", "\u0642", "\u0630", "\u0636", "\u062b", "\u0638", "\u0628", "\u06ba", "\u0645", "\u0622", "\u0634"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void initContext(final Bundle savedInstanceState) {
        context = MainTabActivity.this;
        sharedPref = new SharedPref(context);
        exceptionHandling = new AppExceptionHandling(context, null, false);
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainTabActivity.this.onBackPressed();
                }
            });
        }

        // Set before the listener is registered, so the initial check does not call updateAll; the
        // null check covers changes made before setupViewPager creates the adapter.
        switchLang.setChecked(true);
        switchLang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pagerAdapter != null) {
                    pagerAdapter.updateAll(isChecked);
                }
            }
        });

        mTopAd_view.setVisibility(View.VISIBLE);
        facebookAds = new FacebookAds(context, getString(R.string.banner_id_dictionary), mAdsLayout, mTopAd_view);
        // Order matters: the buttons must be bound before the label and tag loops use the array,
        // and setLowerCaseTags gives shift its first tag, which onClick reads and calls equals on.
        bindKeyButtons();
        setLowerCaseLabels();
        setLowerCaseTags();

        //analytics code
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Tab Screen");
        ((Global) MainTabActivity.this.getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        setupViewPager();
    }

    public void attachKeyboard(Context context, EditText editText) {
        inputField = editText;
        inputField.clearFocus();
        // TYPE_NULL stops the system keyboard from opening for the field; the touch listener
        // returns true, which consumes every touch and shows the custom keyboard instead.
        inputField.setInputType(InputType.TYPE_NULL);
        inputField.setOnClickListener(this);
        hideSoftInput();
        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                showKeyboard();
                return true;
            }
        });
    }

    private void setupViewPager() {
        // The tab titles array must give at least four tabs, since tabs 0 to 3 are fetched and
        // given icons with no null check.
        tabTitles = getResources().getStringArray(R.array.tabTitles);
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps the other tab pages alive instead of rebuilding them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPagingEnabled(false);
        tabLayout.setupWithViewPager(viewPager);
        int[] tabIcons = {R.drawable.ic_tabbar_dictionary, R.drawable.ic_tabbar_thesaurus, R.drawable.ic_tabbar_favorite, R.drawable.ic_tabbar_history};
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The language switch shows only while position is 0 or 1, the tabs given the
                // dictionary and thesaurus icons; onPageScrolled also runs during a scroll, so the
                // switch changes as soon as paging starts.
                if (position == 0 || position == 1) {
                    switchLang.setVisibility(View.VISIBLE);
                } else {
                    switchLang.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                openActivity(SettingsActivity.class);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With the custom keyboard open, the first back press only hides it, and a second one
        // leaves the screen.
        if (mKeyboardView_rl.getVisibility() == View.VISIBLE) {
            hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    private void hideSoftInput() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE
                );
        // Uses inputField's window token, so it needs an attached field.
        inputManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    /**
     * Labels are the text shown on the keys, while tags are the text appendKeyText types; the two
     * are set by separate methods and must be switched together.
     */
    private void setLowerCaseLabels() {
        mShift_imgbtn.setVisibility(View.VISIBLE);
        for (int i = 0; i < lowerCaseLetters.length; i++) {
            keyButtons[i].setText(lowerCaseLetters[i]);
        }
    }

    private void setLowerCaseTags() {
        for (int i = 0; i < lowerCaseLetters.length; i++) {
            keyButtons[i].setTag(lowerCaseLetters[i]);
        }
        mShift_imgbtn.setTag(lowerTag);
    }

    private void setUpperCaseLabels() {
        mShift_imgbtn.setVisibility(View.VISIBLE);
        for (int i = 0; i < upperCaseLetters.length; i++) {
            keyButtons[i].setText(upperCaseLetters[i]);
        }
    }

    private void setUpperCaseTags() {
        for (int i = 0; i < upperCaseLetters.length; i++) {
            keyButtons[i].setTag(upperCaseLetters[i]);
        }
        mShift_imgbtn.setTag(upperTag);
    }

    private void bindKeyButtons() {
        keyButtons[0] = findViewById(R.id.key_btn_1);
        keyButtons[1] = findViewById(R.id.key_btn_2);
        keyButtons[2] = findViewById(R.id.key_btn_3);
        keyButtons[3] = findViewById(R.id.key_btn_4);
        keyButtons[4] = findViewById(R.id.key_btn_5);
        keyButtons[5] = findViewById(R.id.key_btn_6);
        keyButtons[6] = findViewById(R.id.key_btn_7);
        keyButtons[7] = findViewById(R.id.key_btn_8);
        keyButtons[8] = findViewById(R.id.key_btn_9);
        keyButtons[9] = findViewById(R.id.key_btn_10);
        keyButtons[10] = findViewById(R.id.key_btn_11);
        keyButtons[11] = findViewById(R.id.key_btn_12);
        keyButtons[12] = findViewById(R.id.key_btn_13);
        keyButtons[13] = findViewById(R.id.key_btn_14);
        keyButtons[14] = findViewById(R.id.key_btn_15);
        keyButtons[15] = findViewById(R.id.key_btn_16);
        keyButtons[16] = findViewById(R.id.key_btn_17);
        keyButtons[17] = findViewById(R.id.key_btn_18);
        keyButtons[18] = findViewById(R.id.key_btn_19);
        keyButtons[19] = findViewById(R.id.key_btn_20);
        keyButtons[20] = findViewById(R.id.key_btn_21);
        keyButtons[21] = findViewById(R.id.key_btn_22);
        keyButtons[22] = findViewById(R.id.key_btn_23);
        keyButtons[23] = findViewById(R.id.key_btn_24);
        keyButtons[24] = findViewById(R.id.key_btn_25);
        keyButtons[25] = findViewById(R.id.key_btn_26);
        keyButtons[26] = findViewById(R.id.key_btn_27);
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setOnClickListener(this);
        }

        mSpace_btn.setOnClickListener(this);
        mDel_imgbtn.setOnClickListener(this);
        mShift_imgbtn.setOnClickListener(this);
    }

    /*
     on Key Button Click in mKeyboardView
 */
    @Override
    public void onClick(View v) {
        // Shift swaps both the labels and the tags according to its current tag. For example, with
        // tag "lower", a press loads upperCaseLetters, sets the tag to "upper" and uses the
        // selected background, so key 1 then types upperCaseLetters[0].
        if (v == mShift_imgbtn) {
            if (mShift_imgbtn.getTag().equals(upperTag)) {
                setLowerCaseLabels();
                setLowerCaseTags();
                mShift_imgbtn.setBackgroundResource(R.drawable.keyboard_back_btn_bg);

            } else if (mShift_imgbtn.getTag().equals(lowerTag)) {
                setUpperCaseLabels();
                setUpperCaseTags();
                mShift_imgbtn.setBackgroundResource(R.drawable.shift_btn_selected);
            }
        } else if (v == mSpace_btn)
            appendSpace();
        else if (v == mDel_imgbtn || v == mShift_imgbtn) {
            // Only delete reaches this branch, because shift is handled first.
            if (v == mDel_imgbtn)
                deleteLastChar();
        } else
            appendKeyText(v);
    }


    /*
    * delete last character from editText of mKeyboardView
    * */
    private void deleteLastChar() {
        CharSequence str = inputField.getText();
        // Rebuilds the text without its last character, for example "abc" becomes "ab"; empty or
        // null text is left as it is.
        if (str != null && str.length() > 0) {
            inputField.setText("");
            inputField.append(str.subSequence(0, str.length() - 1));
        }
    }

    /*
    * append space to word in input text line
    * */
    private void appendSpace() {
        CharSequence str = inputField.getText();
        // Adds a space only when there is text already, so the field never starts with a space;
        // for example "ab" becomes "ab ".
        if (str != null && str.length() > 0) {
            inputField.setText(str + " ");
        }
    }

    /*
    * Add key char of mKeyboardView into editText
    * */
    private void appendKeyText(View v) {
        // Types the key's tag, which is the current case's letter; a view with no tag types
        // nothing.
        String chr = (String) v.getTag();
        if (chr != null)
            inputField.append(chr);
    }

    /*
    * show mKeyboard Layout to user
    * */
    private void showKeyboard() {
        // Shows the keyboard only when it is GONE, and gives the field focus.
        if (mKeyboardView_rl.getVisibility() == View.GONE) {
            inputField.requestFocus();
            mKeyboardView_rl.setVisibility(View.VISIBLE);
        }
    }

    /*
    * hide mKeyboard Layout
    * */
    public void hideKeyboard() {
        // Public so other code can close the keyboard; it clears the field's focus and does
        // nothing if the keyboard is already hidden.
        if (mKeyboardView_rl.getVisibility() == View.VISIBLE) {
            inputField.clearFocus();
            mKeyboardView_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Tries marketUrl first and falls back to playStoreUrl when no activity handles it.
     */
    private void openRatingPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.marketUrl)));
        } catch (ActivityNotFoundException anf) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.playStoreUrl)));
        }
    }

    @Override
    public void onPositiveClick() {

    }

    @Override
    public void onNegativeClick() {
        // Marks the rating prompt as shown before opening the rating page.
        sharedPref.setRateUsShown(true);
        openRatingPage();
    }

    @Override
    public void onNeutralClick() {
        finish();
    }

    @Override
    public void onListItemSelected(int sectionIndex, int position) {
        selectedSection = sectionIndex;
        selectedPosition = position;
        //UPDATE VIEWPAGER WITH FRAGMENT
        pagerAdapter.updatePage(selectedSection, selectedPosition);
        // reset the selection
        selectedSection = -1;
        selectedPosition = -1;
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads only when no ad is ready; both callbacks just log.
        if (!startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    Log.d("Interstitial Ad", "onReceiveAd");
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    Log.d("Interstitial Ad", "onFailedToReceiveAd");
                }
            });
        }
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {

    }
}
