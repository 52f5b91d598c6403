/*
 * Sets up process-wide services once, when the application process starts and before any activity
 * runs. It keeps a Firebase Analytics instance in a public field that screens reach by casting
 * getApplication() to Global. It also configures the Universal Image Loader singleton and
 * registers a LifecycleHandler for activity callbacks. It stores the provider key in
 * Constants.apiKey and starts OneSignal push notifications with handlers for received and opened
 * notifications.
 */
package com.galvetix.allpashtodrama;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OneSignal;
import com.galvetix.helper.FileIOUtils;
import com.galvetix.helper.LifecycleHandler;
import com.galvetix.onesignalhandler.NotificationOpenedHandler;
import com.galvetix.onesignalhandler.NotificationReceivedHandler;

public class Global extends Application {

    /**
     * Null until onCreate has run; ImageDataActivity logs events through it.
     */
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate() {
        // The superclass call comes first, before any service is set up.
        super.onCreate();

        // Obtain the FirebaseAnalytics instance
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //configuring image loader
        configureImageLoader(getApplicationContext());
        //registering activity life cycle event
        registerActivityLifecycleCallbacks(new LifecycleHandler());

        // Application.onCreate runs before any activity starts, so apiKey is filled
        // before any screen can read it.
        Constants.apiKey = FileIOUtils.getProviderKey(getApplicationContext());

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler(getApplicationContext()))
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

    }

    /**
     * Builds a configuration and initializes the ImageLoader singleton with it; this must happen
     * before any ImageLoader display call.
     */
    private void configureImageLoader(Context context) {
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
        // Keeps at most one decoded size of each image in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of each image's URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 26214400 bytes is 25 × 1024 × 1024, a 25 MB limit for the disk cache.
        config.diskCacheSize(26214400);
        // LIFO runs the most recently queued load task first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }
}
