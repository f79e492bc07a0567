// Stand-in for the AndroidSwipeLayout library (not served for AndroidX): how many rows of a swipe adapter may be open at once.
package com.daimajia.swipe.util;

public class Attributes {

    public enum Mode {
        Single, Multiple
    }
}
