/*
 * Fixes the creation order for the app's activities: onCreate starts the StartApp SDK and calls
 * initData before any layout exists. It then sets the subclass layout, binds views with
 * ButterKnife, and calls initContext and initViews, which can use the bound views. The protected
 * fields are left for subclasses to fill, usually in initContext.
 */
package com.galvetix.allpashtodrama;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.FacebookAds;
import com.galvetix.sharedPreference.SharedPref;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected SharedPref sharedPref;
    protected FacebookAds facebookAds;
    protected AppExceptionHandling exceptionHandling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        initData(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initContext(savedInstanceState);
        initViews(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initContext(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * A null bundle starts the activity with no extras. Any exception from building or starting
     * the intent is printed and swallowed, so the caller gets no sign of failure.
     */
    protected void openActivity(Class cls, Bundle bundle) {
        try {
            Intent intent = new Intent(this, cls);
            if (bundle != null)
                intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openActivity(Class cls) {
        openActivity(cls, null);
    }
}
