package com.garmevel.horizonSDK.gles;

/**
 * Colour filters of the recorded picture. The SDK has one: FILTER_NONE, the plain camera program.
 */
public final class Filters {
    public static final int FILTER_NONE = 0;

    private Filters() {
    }

    /**
     * Puts the filter's program into the rect. FILTER_NONE is the program every FullFrameRect is
     * built with, so it leaves the rect as it is.
     */
    public static void updateFilter(FullFrameRect rect, int filterId) {
        if (filterId != FILTER_NONE) {
            throw new IllegalArgumentException("Unknown filter " + filterId);
        }
    }
}
