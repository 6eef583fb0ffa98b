/*
 * A plain TextView, not the AppCompat variant, that sets its typeface to the semibold SF Pro
 * Display asset in each of its three constructors, so inflated and code-built instances match.
 */
package mighty.data.topup.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A class to apply SF Pro Display Semibold to TextView
 */
public class TextViewSFProDisplaySemibold extends TextView {

    public TextViewSFProDisplaySemibold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public TextViewSFProDisplaySemibold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextViewSFProDisplaySemibold(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        // In the layout editor the asset is not loaded and the default typeface remains; at
        // runtime every instance creates its own Typeface.
        if (!this.isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SF-Pro-Display-Semibold.otf");
            setTypeface(myTypeface);
        }


    }
}
