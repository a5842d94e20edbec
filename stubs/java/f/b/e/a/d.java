/*
 * Draws a drawer indicator whose bars only rotate, unlike the app-compat one, which morphs them
 * into an arrow.
 */
package f.b.e.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the app-compat drawer indicator drawable: three bars, turned by a quarter turn as
 * the drawer opens (progress 0 closed, 1 open).
 */
public class d extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public d(Context context) {
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        // Fixed white, where app-compat takes the color from the theme.
        paint.setColor(0xFFFFFFFF);
    }

    public void setProgress(float progress) {
        if (progress != this.progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float unit = bounds.height() / 8f;
        canvas.save();
        canvas.rotate(90 * progress, bounds.exactCenterX(), bounds.exactCenterY());
        for (int i = 0; i < 3; i++) {
            float top = bounds.top + unit * (1.5f + 2 * i);
            canvas.drawRect(bounds.left + unit, top, bounds.right - unit, top + unit, paint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
