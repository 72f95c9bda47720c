// Stand-in for the StartApp ad SDK's ad (an ad service, not served here).
package com.startapp.sdk.adsbase;

public class Ad {
}
