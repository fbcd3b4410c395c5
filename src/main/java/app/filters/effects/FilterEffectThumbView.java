/*
 * Draws one strip item from the effect id stored as the view's id. It draws a cached tile in the
 * effect's hue, then either the favourites action's label or a locked overlay, then a favourite
 * dot and a selection frame. Tiles live in a static map shared by every item and guarded by the
 * class lock through thumbnail and clearCache. clearCache recycles every cached bitmap, so items
 * drawn after it build new tiles.
 */
package app.filters.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import access.EffectAccess;

import androidx.core.content.ContextCompat;

import app.ntv.NativeLibEffects;

import com.elnedor.cpd.R;

import favorites.FavoriteEffects;

import java.util.HashMap;

import license.LicenseState;

/**
 * An item of the effects strip: the thumbnail of the effect its id names, marked when it is the
 * selected effect, a favourite or locked by the licence. The favourites action shows a star.
 */
final class FilterEffectThumbView extends View
{
    /**
     * Thumbnails by effect id, shared by all items.
     */
    private static final HashMap<Integer, Bitmap> cache = new HashMap<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float border;

    FilterEffectThumbView(final Context context)
    {
        super(context);
        // Border is 3 dp in pixels; the favourite dot and the selection frame are sized from it.
        border = 3 * context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    static synchronized void clearCache()
    {
        for (final Bitmap bitmap : cache.values())
            bitmap.recycle();
        cache.clear();
    }

    /**
     * A plain tile in the effect's own hue; the action's tile is grey.
     */
    private static synchronized Bitmap thumbnail(final Context context, final int effectId, final int size)
    {
        Bitmap bitmap = cache.get(effectId);
        // A cached tile is rebuilt when the item size changes; only the width is checked because
        // tiles are square.
        if (bitmap == null || bitmap.getWidth() != size)
        {
            final int color = FavoriteEffects.isActionItem(effectId)
                    ? ContextCompat.getColor(context, R.color.effect_action)
                    : Color.HSVToColor(new float[]{effectId * 360f / NativeLibEffects.getEffectCount(), 0.55f, 0.85f});
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            cache.put(effectId, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        final int width = getWidth();
        final int height = getHeight();
        if (width == 0 || height == 0)
            return;

        final int effectId = getId();
        // The tile is a square of the shorter side, drawn from the top-left corner.
        canvas.drawBitmap(thumbnail(getContext(), effectId, Math.min(width, height)), 0, 0, null);

        paint.setStyle(Paint.Style.FILL);
        if (FavoriteEffects.isActionItem(effectId))
        {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.effect_label));
            // Text size of half the height, with the baseline at 68% of the height, puts the label
            // near the vertical middle.
            paint.setTextSize(height / 2f);
            canvas.drawText(getContext().getString(R.string.effects_favorites_action), width / 2f, height * 0.68f, paint);
        }
        else if (LicenseState.isRestricted() && !EffectAccess.isAllowed(effectId))
        {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.effect_locked));
            canvas.drawRect(0, 0, width, height, paint);
        }

        if (FavoriteEffects.contains(effectId))
        {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.effect_favorite));
            // At density 2 the border is 6 px, so the dot has radius 9 px and its centre sits 18
            // px in from the top and right edges.
            canvas.drawCircle(width - 3 * border, 3 * border, 1.5f * border, paint);
        }

        if (isSelected())
        {
            paint.setStyle(Paint.Style.STROKE);
            // A stroke is centred on the rectangle's edge, so insetting by half the border keeps
            // the whole frame inside the view.
            paint.setStrokeWidth(border);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.effect_selected));
            canvas.drawRect(border / 2, border / 2, width - border / 2, height - border / 2, paint);
        }
    }
}
