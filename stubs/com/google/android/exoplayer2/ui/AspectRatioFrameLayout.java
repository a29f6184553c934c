// Stand-in for ExoPlayer 2's AspectRatioFrameLayout, written from its callers in HorizonPreviewFragment (not from the maker's code): only the resize-mode constant is used.
package com.google.android.exoplayer2.ui;

/**
 * This is not a view here and is never built; ExoPlayer's AspectRatioFrameLayout extends
 * FrameLayout.
 */
public final class AspectRatioFrameLayout {

    public static final int RESIZE_MODE_FIT = 0;

    private AspectRatioFrameLayout() {
    }
}
