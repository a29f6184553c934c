/*
 * Opens a page link through ActivitySkipUtils.viewUrl with no title, called as
 * XsPage.Companion.skip; the private constructor leaves the static instance as the only one.
 */
package com.huawei.it.xinsheng.lib.publics.publics.xsutils;

import android.content.Context;

/**
 * Opens an app page link.
 */
public class XsPage {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void skip(Context context, String url) {
            ActivitySkipUtils.viewUrl(context, url, null);
        }
    }
}
