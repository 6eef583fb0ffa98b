/*
 * Installs a BadgeDrawable showing count into the ic_badge layer of a LayerDrawable, reusing the
 * badge already there so repeated calls update it in place.
 */
package mighty.data.topup.badge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import mighty.data.topup.R;

public class BadgeHelper {
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;


        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);

        // mutate gives this icon its own state, so replacing the layer does not alter other
        // drawables loaded from the same resource.
        icon.mutate();

        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }
}
