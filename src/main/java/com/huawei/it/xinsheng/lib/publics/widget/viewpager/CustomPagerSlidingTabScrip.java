/*
 * Subclasses the framework's CustomPagerSlidingTabScrip without adding any behaviour, only passing
 * both constructors through, so layouts can refer to it by this package.
 */
package com.huawei.it.xinsheng.lib.publics.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's name for the framework's sliding tab strip.
 */
public class CustomPagerSlidingTabScrip extends z.td.component.view.CustomPagerSlidingTabScrip {

    public CustomPagerSlidingTabScrip(Context context) {
        super(context);
    }

    public CustomPagerSlidingTabScrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
