/*
 * Draws a red circular counter badge with white centered text near the top-right of its bounds, to
 * be layered over an icon. setCount stores the text, decides visibility and asks for a redraw, and
 * draw reads that state each time the host paints. Nothing is drawn until setCount has been called
 * with something other than "0".
 */
package mighty.data.topup.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import mighty.data.topup.R;

public class BadgeDrawable extends Drawable {
    /**
     * False until setCount runs, so a freshly built badge draws nothing.
     */
    private boolean visible;
    private Paint innerPaint;
    private Paint outerPaint;
    private Paint textPaint;

    /**
     * Filled in place by getTextBounds on each draw.
     */
    private Rect textBounds = new Rect();

    private String count = "";

    public BadgeDrawable(Context context) {
        // getDimension returns the resource already converted to pixels for the current screen
        // density.
        float textSize = context.getResources().getDimension(R.dimen.badge_text_size);

        innerPaint = new Paint();
        innerPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.red));
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.FILL);


        outerPaint = new Paint();
        outerPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.red));
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL);


        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // Center alignment makes drawText treat centerX as the middle of the string rather than
        // its left edge.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right quadrant of the icon.
        float radius = Math.max(width, height) / 2 / 2;
        // For 96x96 bounds: radius = 96/2/2 = 24, centerX = 96-24-1+5 = 76, centerY = 24-5 = 19.
        // Both coordinates come from width and height only, so they are measured from the canvas
        // origin, not from bounds.left or bounds.top.
        float centerX = width - radius - 1 + 5;
        float centerY = radius - 5;
        // String length, not numeric value, picks the size. "7" and "42" get the smaller pair of
        // circles (radius+8.5 and radius+6.5, truncated to 32 and 30 for radius 24), and three or
        // more characters get the larger pair.
        if (count.length() <= 2) {
            // Draw badge for one or two digits.
            canvas.drawCircle(centerX, centerY, (int) (radius + 8.5), outerPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), innerPaint);
        } else {
            // Draw a larger badge for three or more digits.
            canvas.drawCircle(centerX, centerY, (int) (radius + 10.5), outerPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 8.5), innerPaint);
        }
        // Draw count text.
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // Moving the baseline down by half the measured text height centers the glyphs vertically
        // on centerY.
        float textY = centerY + (textHeight / 2f);
        if (count.length() > 2) {
            // Display count as "99+" for counter above 99
            canvas.drawText("99+", centerX, textY, textPaint);
        } else {
            canvas.drawText(count, centerX, textY, textPaint);
        }

    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * count must be non-null because equalsIgnoreCase is called on it. An empty string still
     * counts as visible and draws a red badge with no text.
     */
    public void setCount(String count) {
        this.count = count;

        // Only draw a badge if there are notifications.
        visible = !count.equalsIgnoreCase("0");
        invalidateSelf();
    }
}
