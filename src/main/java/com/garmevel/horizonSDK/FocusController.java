package com.garmevel.horizonSDK;

import android.graphics.Rect;

/**
 * Focus and zoom requests sent to the camera in use, for example a tapped Rect.
 */
interface FocusController {
    // Request a tap focus to the camera currently in use.
    void requestTapToFocus(final Rect touchRect, final boolean isLocked);


    void requestDefaultFocusMode();

    void requestZoom(int zoomFactor);
}
