package br.com.tornerix.passenger.drivermachine.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Values read from the current theme.
 */
public class StyleUtil {

    /**
     * The theme's colorPrimary, resolved through a colour resource when the attribute points at
     * one.
     */
    public static int getThemeColorPrimary(Context ctx) {
        TypedValue valor = new TypedValue();
        ctx.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, valor, true);
        // A colour given inline is returned directly.
        if (valor.type >= TypedValue.TYPE_FIRST_COLOR_INT && valor.type <= TypedValue.TYPE_LAST_COLOR_INT)
            return valor.data;
        // resourceId 0 means there is nothing to resolve, so the raw data is returned as found.
        return valor.resourceId != 0 ? ContextCompat.getColor(ctx, valor.resourceId) : valor.data;
    }
}
