package com.yalantis.contextmenu.lib;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;

/**
 * Stand-in for the context-menu library's ContextMenuDialogFragment: the menu objects as a
 * vertical list of icon and title below the action bar. A tap or a long press reports the
 * position to its listener and closes the menu.
 */
public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private MenuParams params = new MenuParams();
    private OnMenuItemClickListener clickListener;
    private OnMenuItemLongClickListener longClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams params) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.params = params;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener listener) {
        clickListener = listener;
    }

    public void setItemLongClickListener(OnMenuItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(params.closableOutside);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, params.actionBarSize, 0, 0);
        for (int i = 0; i < params.menuObjects.size(); i++) {
            final int position = i;
            MenuObject object = params.menuObjects.get(i);
            LinearLayout row = new LinearLayout(getContext());
            ImageView icon = new ImageView(getContext());
            object.showIcon(icon);
            TextView title = new TextView(getContext());
            title.setText(object.getTitle());
            row.addView(icon, params.actionBarSize, params.actionBarSize);
            row.addView(title);
            row.setOnClickListener(view -> {
                if (clickListener != null) clickListener.onMenuItemClick(view, position);
                dismiss();
            });
            row.setOnLongClickListener(view -> {
                if (longClickListener != null) longClickListener.onMenuItemLongClick(view, position);
                dismiss();
                return true;
            });
            list.addView(row);
        }
        return list;
    }
}
