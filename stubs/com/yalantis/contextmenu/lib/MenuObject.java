package com.yalantis.contextmenu.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for the context-menu library's MenuObject: a title and one icon, given as a resource,
 * a bitmap or a drawable.
 */
public class MenuObject {
    private final String title;
    private int resource;
    private Bitmap bitmap;
    private Drawable drawable;

    public MenuObject() {
        this("");
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    String getTitle() {
        return title;
    }

    void showIcon(ImageView view) {
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (resource != 0) {
            view.setImageResource(resource);
        }
    }
}
