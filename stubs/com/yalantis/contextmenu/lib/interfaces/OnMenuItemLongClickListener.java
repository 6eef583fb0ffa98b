package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/**
 * Stand-in for the context-menu library's long-press callback.
 */
public interface OnMenuItemLongClickListener {
    void onMenuItemLongClick(View clickedView, int position);
}
