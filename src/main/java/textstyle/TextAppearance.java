package textstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;

/**
 * Reads the text-related attributes of a TextAppearance style and applies them to a {@link TextPaint}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class TextAppearance {
    /**
     * textStyle holds Typeface style bits; applyTypeface fakes any bits the chosen Typeface lacks.
     */
    public final int textStyle;
    public final int typeface;
    @FontRes private final int fontFamilyResId;
    /**
     * Once true, getFont and loadFontAsync reuse cachedTypeface and never request the font
     * resource again, even after a failure.
     */
    private boolean fontLoaded = false;
    @Nullable private Typeface cachedTypeface;

    public final float textSize;
    @Nullable public final ColorStateList textColor;
    @Nullable public final ColorStateList textColorHint;
    @Nullable public final ColorStateList textColorLink;
    @Nullable public final String fontFamily;
    public final boolean allCaps;
    @Nullable public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public TextAppearance(Context context, @StyleRes int id) {
        TypedArray a = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
        textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0);
        textColor = TypedArrayUtil.getColorStateList(context, a, R.styleable.TextAppearance_android_textColor);
        textColorHint = TypedArrayUtil.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorHint);
        textColorLink = TypedArrayUtil.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorLink);
        textStyle = a.getInt(R.styleable.TextAppearance_android_textStyle, Typeface.NORMAL);
        // The default 1 maps to SANS_SERIF in the switch of resolveTypeface.
        typeface = a.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // The app-namespace fontFamily wins; android:fontFamily is read only when it is absent.
        // The resource id and the name come from the same index.
        final int fontFamilyId = a.hasValue(R.styleable.TextAppearance_fontFamily)
                ? R.styleable.TextAppearance_fontFamily
                : R.styleable.TextAppearance_android_fontFamily;
        fontFamilyResId = a.getResourceId(fontFamilyId, 0);
        fontFamily = a.getString(fontFamilyId);
        allCaps = a.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        shadowColor = TypedArrayUtil.getColorStateList(context, a, R.styleable.TextAppearance_android_shadowColor);
        shadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
        shadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
        shadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);
        // Every attribute must be read before this recycle; the TypedArray is unusable afterwards.
        a.recycle();
    }

    /**
     * Returns the font for this text appearance. The font resource is loaded synchronously the first time; if it
     * can't be loaded, a fallback {@link Typeface} is built from the font family name or the typeface attribute.
     *
     * @param context Used for resolving a font resId into a {@link Typeface}.
     */
    @NonNull
    @VisibleForTesting
    private Typeface getFont(Context context) {
        if (fontLoaded) {
            return cachedTypeface;
        }
        // Restricted contexts skip the resource font and go straight to the fallback.
        if (!context.isRestricted()) {
            try {
                // The resource font is reloaded with textStyle so the cached face carries the
                // requested style.
                cachedTypeface = ResourcesCompat.getFont(context, fontFamilyResId);
                if (cachedTypeface != null) {
                    cachedTypeface = Typeface.create(cachedTypeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Expected if the font can't be retrieved, we'll fallback below
            } catch (Exception e) {
                new StringBuilder("Error loading font ").append(fontFamily);
            }
        }
        // Reached when the context is restricted, the resource is missing, or loading threw.
        if (cachedTypeface == null) {
            // Fallback final typeface attribute.
            resolveTypeface();
        }

        fontLoaded = true;
        return cachedTypeface;
    }

    private void loadFontAsync(
            Context context, final TextPaint textPaint, @NonNull final ResourcesCompat.FontCallback callback) {
        if (fontLoaded) {
            applyTypeface(textPaint, cachedTypeface);
            return;
        }
        // The fallback is resolved first so cachedTypeface is non-null for the restricted return
        // and for updatePaint while the request is pending.
        resolveTypeface();
        if (context.isRestricted()) {
            // In restricted mode, pre-apply the fallback font and return.
            fontLoaded = true;
            applyTypeface(textPaint, cachedTypeface);
            return;
        }
        try {
            ResourcesCompat.getFont(
                    context,
                    fontFamilyResId,
                    new ResourcesCompat.FontCallback() {
                        @Override
                        public void onFontRetrieved(@NonNull Typeface typeface) {
                            // The cache keeps the styled variant, but the paint gets the raw font,
                            // and applyTypeface fakes the style bits it lacks.
                            cachedTypeface = Typeface.create(typeface, textStyle);
                            applyTypeface(textPaint, typeface);
                            // fontLoaded is set only inside the callbacks, so until one runs
                            // updatePaint keeps applying the fallback.
                            fontLoaded = true;
                            callback.onFontRetrieved(typeface);
                        }

                        @Override
                        public void onFontRetrievalFailed(int reason) {
                            // cachedTypeface already holds the fallback resolved before the
                            // request, so this keeps it.
                            resolveTypeface();
                            fontLoaded = true;
                            callback.onFontRetrievalFailed(reason);
                        }
                    },
                    /* handler= */ null);
        } catch (UnsupportedOperationException | Resources.NotFoundException e) {
        } catch (Exception e) {
            new StringBuilder("Error loading font ").append(fontFamily);
        }
    }

    // Attempts to resolve the type defined by "typeface" attribute.
    private void resolveTypeface() {
        // Only an unset cache is filled, from the font family when there is one; a loaded font or an
        // earlier fallback is kept.
        if (cachedTypeface == null && fontFamily != null) {
            cachedTypeface = Typeface.create(fontFamily, textStyle);
        }
        if (cachedTypeface != null) {
            return;
        }
        // Fall back to the typeface attribute: 1 sans, 2 serif, 3 monospace.
        switch (typeface) {
            case 1:
                cachedTypeface = Typeface.SANS_SERIF;
                break;
            case 2:
                cachedTypeface = Typeface.SERIF;
                break;
            case 3:
                cachedTypeface = Typeface.MONOSPACE;
                break;
            default:
                cachedTypeface = Typeface.DEFAULT;
        }
        if (cachedTypeface != null) {
            cachedTypeface = Typeface.create(cachedTypeface, textStyle);
        }
    }

    /**
     * Updates the TextPaint with the text appearance information.
     *
     * @param context Used for resolving fonts.
     * @param textPaint Updated with the text appearance information.
     * @param callback Callback for updating the app whenever fonts are retrieved.
     */
    public final void updateDrawState(Context context, TextPaint textPaint, ResourcesCompat.FontCallback callback) {
        updatePaint(context, textPaint, callback);
        // Colors follow the paint's drawableState; without textColor the text is black, and
        // without shadowColor the shadow is transparent.
        textPaint.setColor(
                textColor != null ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) : Color.BLACK);
        textPaint.setShadowLayer(
                shadowRadius, shadowDx, shadowDy, shadowColor != null ? shadowColor.getColorForState(textPaint.drawableState,
                                                                                                     shadowColor.getDefaultColor())
                        : Color.TRANSPARENT);
    }

    /** Updates the Paint with the typeface information. */
    public final void updatePaint(Context context, TextPaint textPaint, @Nullable ResourcesCompat.FontCallback callback) {
        // With the flag on, the font is loaded synchronously; otherwise an asynchronous request
        // starts and the fallback is applied meanwhile.
        if (FontFlags.isEnabled()) {
            applyTypeface(textPaint, getFont(context));
            return;
        }
        loadFontAsync(context, textPaint, callback);
        // When fontLoaded is already true, loadFontAsync has applied the font itself.
        if (!fontLoaded) {
            applyTypeface(textPaint, cachedTypeface);
        }
    }

    public final void applyTypeface(@NonNull TextPaint textPaint, @NonNull Typeface tf) {
        textPaint.setTypeface(tf);
        // Style bits requested but missing from the font are synthesized. Example: textStyle
        // BOLD_ITALIC (3) on a BOLD (1) font gives fake = 3 & ~1 = 2, so only the -0.25 skew is
        // applied.
        int fake = textStyle & ~tf.getStyle();
        textPaint.setFakeBoldText((fake & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);
    }
}
