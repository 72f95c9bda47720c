// Stand-in for the IronSource ad SDK's banner size (an ad service, not served here).
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize();
}
