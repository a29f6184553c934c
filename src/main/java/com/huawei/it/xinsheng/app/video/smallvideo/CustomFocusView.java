/*
 * Custom focus view that only passes the context and XML attributes through to the library focus
 * view.
 */
package com.huawei.it.xinsheng.app.video.smallvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.garmevel.horizonSDK.FocusView;

public class CustomFocusView extends FocusView {
    public CustomFocusView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }
}
