package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/**
 * Stand-in for the context-menu library's tap callback.
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
