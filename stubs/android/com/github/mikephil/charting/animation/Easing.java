package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart (stubs/android): the easing that FeesDetails names. */
public class Easing {
    /**
     * Only EaseInOutCubic exists in this stub, whereas the library's EasingOption lists many
     * easing curves.
     */
    public enum EasingOption { EaseInOutCubic }
}
