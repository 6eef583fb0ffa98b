/*
 * A plain TextView, not the AppCompat variant, that sets its typeface to the medium SF Pro Display
 * asset in each of its three constructors.
 */
package mighty.data.topup.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewSFProDisplayMedium extends TextView {

    public TextViewSFProDisplayMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public TextViewSFProDisplayMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextViewSFProDisplayMedium(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        // In the layout editor the asset is not loaded and the default typeface remains; at
        // runtime every instance creates its own Typeface.
        if (!this.isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SF-Pro-Display-Medium.otf");
            setTypeface(myTypeface);
        }
    }
}
