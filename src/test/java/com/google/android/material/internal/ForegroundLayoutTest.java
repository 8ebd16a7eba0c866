/*
 * Builds c layouts under Robolectric and checks their foreground drawable. The first test reads
 * the drawable's bounds after measure, layout and draw, with and without the
 * foregroundInsidePadding attribute. The second reads the gravity back after only one axis has
 * been set.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLayoutTest {

    /**
     * Wraps the application in the AppCompat light theme, and both tests build their layouts with
     * this context.
     */
    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);
    }

    /** A 100x50 layout with padding 10, built from XML attributes, laid out and drawn. */
    private static Rect foregroundBounds(String insidePadding) {
        // Always sets a translucent red foreground with fill gravity, and adds the inside-padding
        // attribute only when a value is given.
        Robolectric.AttributeSetBuilder xml = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "#80FF0000")
                .addAttribute(android.R.attr.foregroundGravity, "fill");
        if (insidePadding != null) {
            xml.addAttribute(R.attr.foregroundInsidePadding, insidePadding);
        }
        AttributeSet attrs = xml.build();
        c layout = new c(themed(), attrs);
        // Padding is set after construction. The layout is then measured at exactly 100x50, laid
        // out and drawn, and the foreground bounds are read afterwards.
        layout.setPadding(10, 10, 10, 10);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 50);
        layout.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        return layout.getForeground().getBounds();
    }

    @Test
    public void foregroundCoversViewOrStaysInsidePadding() {
        assertEquals(new Rect(0, 0, 100, 50), foregroundBounds(null));
        // With padding 10 on a 100x50 view, the inner rectangle is left 10, top 10, right 100 - 10
        // = 90 and bottom 50 - 10 = 40. With no attribute, the expected bounds are the whole view.
        assertEquals(new Rect(10, 10, 90, 40), foregroundBounds("false"));
    }

    @Test
    public void setForegroundGravityFillsInMissingPart() {
        c layout = new c(themed());
        // Only the vertical part is given here, and only the horizontal part next. Each
        // expectation adds the default for the other axis, START or TOP.
        layout.setForegroundGravity(Gravity.BOTTOM);
        assertEquals(Gravity.BOTTOM | Gravity.START, layout.getForegroundGravity());
        layout.setForegroundGravity(Gravity.END);
        assertEquals(Gravity.END | Gravity.TOP, layout.getForegroundGravity());
    }
}
