// Stand-in for the StartApp ad SDK's ad type, as handed to an AdEventListener.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
