/*
 * Shows a menu resource as a PopupMenu anchored at the end of a view and handles item taps here.
 * The target screen is chosen by each item's resource entry name rather than its numeric id, so
 * any menu that reuses those id names gets the same routing.
 */
package com.huawei.it.xinsheng.lib.publics.widget.popupmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;

/**
 * A drop-down of a menu resource. Items route by their id name: menu_history to the watch
 * history, menu_upload to the user's uploads, menu_download to the downloads of the host app.
 */
public class XsPopupMenu implements PopupMenu.OnMenuItemClickListener {

    private final Activity activity;
    private final int menuRes;

    public XsPopupMenu(Activity activity, int menuRes) {
        this.activity = activity;
        this.menuRes = menuRes;
    }

    public void showAsDropDownAndAlignRight(View anchor) {
        // A new PopupMenu is inflated on every call, so nothing is kept between showings.
        PopupMenu popupMenu = new PopupMenu(activity, anchor, Gravity.END);
        popupMenu.inflate(menuRes);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Names that match no case return false, which leaves the tap to other handling.
        String name = activity.getResources().getResourceEntryName(item.getItemId());
        switch (name) {
            case "menu_history":
                ActivitySkipUtils.videoHistoryActivitySkip(activity);
                return true;
            case "menu_upload":
                ActivitySkipUtils.uploadVideoListActivitySkip(activity, "");
                return true;
            case "menu_download":
                ActivitySkipUtils.videoDownloadSkip(activity);
                return true;
            default:
                return false;
        }
    }
}
