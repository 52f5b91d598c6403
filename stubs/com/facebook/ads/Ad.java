// Stand-in for the Facebook Audience Network SDK's ad type, as handed to an AdListener.
package com.facebook.ads;

public interface Ad {
}
