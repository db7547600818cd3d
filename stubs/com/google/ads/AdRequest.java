// Stand-in for the ad library's ad request: carries nothing, as no ad service is reached.
package com.google.ads;

public class AdRequest {
}
