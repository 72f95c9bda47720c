// Stand-in for the IronSource ad SDK's error (an ad service, not served here): the app reads none
// of its members.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
