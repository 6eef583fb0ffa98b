/*
 * An AppCompatEditText whose typeface is set to Roboto Regular from the app's assets in each of
 * its three constructors, so XML inflation and creation in code both end with the same font.
 */
package mighty.data.topup.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * A class to apply Roboto-Regular.ttf font to EditText
 */
public class EditText_Roboto_Regular extends AppCompatEditText {

    public EditText_Roboto_Regular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    public EditText_Roboto_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public EditText_Roboto_Regular(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        // Skipped in the layout editor, where the default typeface stays; otherwise each instance
        // loads the asset file again.
        if (!this.isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            setTypeface(myTypeface);
        }
    }
}
