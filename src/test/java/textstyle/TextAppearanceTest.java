/*
 * Applies three platform text styles through TextAppearance.updateDrawState to fresh TextPaints.
 * It compares each paint with values read from the platform: the sp size converted by the display
 * metrics, the colour from the theme or a literal, the typeface style and family, and the shadow.
 * Each style covers a different branch: a theme colour state list, bold with a plain colour, and a
 * shadow with no text colour.
 */
package textstyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceTest {

    @Test
    public void appliesSizeColourShadowAndTypefaceToPaint() {
        Context context = RuntimeEnvironment.getApplication();
        // Size 22sp, colour ?android:textColorPrimary (a colour-state-list resource of the theme).
        TextPaint paint = new TextPaint();
        new TextAppearance(context, android.R.style.TextAppearance_Large).updateDrawState(context, paint, null);
        // Converted from 22sp with the context's display metrics, so the expected pixel size
        // follows the emulated density rather than a fixed number.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, context.getResources().getDisplayMetrics());
        assertEquals(size, paint.getTextSize(), 0.01f);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        // The paint is expected to carry the default colour of the theme's state list.
        assertEquals(theme.getColorStateList(0).getDefaultColor(), paint.getColor());
        // recycle hands the TypedArray back for reuse; it must not be read afterwards.
        theme.recycle();
        assertEquals(Typeface.NORMAL, paint.getTypeface().getStyle());
        // No font family: the typeface attribute's default 1, sans-serif.
        assertEquals("sans-serif", shadowOf(paint.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(Color.TRANSPARENT, shadowOf(paint).getShadowColor()); // no shadow colour

        // Bold style, plain white colour value.
        paint = new TextPaint();
        new TextAppearance(context, android.R.style.TextAppearance_WindowTitle).updateDrawState(context, paint, null);
        assertEquals(Typeface.BOLD, paint.getTypeface().getStyle());
        assertEquals(Color.WHITE, paint.getColor());

        // Shadow #bb000000, radius 2.75; no text colour gives black.
        paint = new TextPaint();
        new TextAppearance(context, android.R.style.Widget_KeyboardView).updateDrawState(context, paint, null);
        assertEquals(0xbb000000, shadowOf(paint).getShadowColor());
        assertEquals(2.75f, shadowOf(paint).getShadowRadius(), 0.001f);
        assertEquals(Color.BLACK, paint.getColor());
    }
}
