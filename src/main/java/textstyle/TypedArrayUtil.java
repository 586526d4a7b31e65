/*
 * Resolves a color attribute from a TypedArray, preferring to load a referenced resource through
 * the context so that selector colors resolve against its theme.
 */
package textstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;

import androidx.annotation.Nullable;

/**
 * TypedArray helpers for TextAppearance.
 */
final class TypedArrayUtil {
    private TypedArrayUtil() {
    }

    /**
     * The color at index. A resource reference is loaded through the context (so a color
     * selector resolves its theme attributes); a plain color value, or a reference that does not
     * load, is read from the TypedArray. Null when the attribute is not set.
     */
    @Nullable
    static ColorStateList getColorStateList(Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            // Zero means the value is not a resource reference, for example an inline #FF0000, so
            // the code goes straight to the TypedArray read.
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = null;
                try {
                    // The platform call, not ContextCompat: its inflater needs androidx.core's R,
                    // which this build does not generate.
                    value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? context.getColorStateList(resourceId)
                            : context.getResources().getColorStateList(resourceId);
                } catch (RuntimeException e) {
                    // Not a color resource; fall back to the TypedArray below.
                }
                if (value != null) {
                    return value;
                }
            }
        }
        // Also reached when the attribute is unset, and getColorStateList then returns null.
        return a.getColorStateList(index);
    }
}
