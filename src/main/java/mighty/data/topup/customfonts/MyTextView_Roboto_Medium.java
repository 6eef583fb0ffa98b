/*
 * A text view that replaces its typeface with Roboto Medium from the app's assets in each of its
 * three constructors, so inflated and code-built instances look alike.
 */
package mighty.data.topup.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A class to apply Roboto-Medium.ttf font to TextView
 */
public class MyTextView_Roboto_Medium extends AppCompatTextView {

    public MyTextView_Roboto_Medium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public MyTextView_Roboto_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyTextView_Roboto_Medium(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        // In the layout editor the asset is not loaded and the default typeface remains; at
        // runtime every instance creates its own Typeface.
        if (!this.isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            setTypeface(myTypeface);
        }
    }
}
