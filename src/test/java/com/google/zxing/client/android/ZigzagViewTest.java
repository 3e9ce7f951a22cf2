/*
 * Checks ZigzagView by laying it out at a fixed size and drawing it into a bitmap with native
 * graphics, so pixel colors can be read back. The first test checks the padding derived from the
 * attributes and where the filled shape falls. The second counts RenderScript contexts to check
 * that drawing the shadow frees what it creates, and that a redraw at a smaller width leaves
 * nothing of the wider shape.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.RenderScript;
import android.util.AttributeSet;
import android.view.View;

import com.qrcodereader.qrcodescanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowRenderScript;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZigzagViewTest {
    @Test
    public void padsChildrenInsideTheTeethAndDrawsItsShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Padding 10, inset 4, amplitude 6 and shadow radius 3, all in px so the numbers below
        // need no density scaling, with teeth on the top and bottom edges.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.zigzagBackgroundColor, "#ff0000ff")
                .addAttribute(R.attr.zigzagPadding, "10px")
                .addAttribute(R.attr.zigzagContentInset, "4px")
                .addAttribute(R.attr.zigzagAmplitude, "6px")
                .addAttribute(R.attr.zigzagShadowRadius, "3px")
                .addAttribute(R.attr.zigzagEdges, "top|bottom")
                .build();
        ZigzagView view = new ZigzagView(activity, attrs);
        View child = new View(activity);
        view.addView(child);
        Bitmap bitmap = layOutAndDraw(view, 200);
        // Sides get padding plus inset, 10 + 4 = 14. The toothed top and bottom also add the
        // amplitude, 14 + 6 = 20.
        assertEquals(14, view.getPaddingLeft());
        assertEquals(14, view.getPaddingRight());
        assertEquals(20, view.getPaddingTop());
        assertEquals(20, view.getPaddingBottom());
        // Children are laid out inside that padding, so the child's corner sits at (14, 20).
        assertEquals(14, child.getLeft());
        assertEquals(20, child.getTop());
        // The middle of the view is filled with the background color.
        assertEquals(Color.BLUE, bitmap.getPixel(100, 50));
        // Near the top edge, (22, 11) must be filled and (16, 11) clear, which pins where the
        // teeth fall; (5, 50) lies left of the 10 px padding and stays clear.
        assertEquals(Color.BLUE, bitmap.getPixel(22, 11));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(16, 11));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 50));
    }

    @Test
    @Config(shadows = CountingRenderScript.class)
    public void redrawsOnlyItsCurrentShapeAndFreesTheBlur() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.zigzagBackgroundColor, "#ff0000ff")
                .addAttribute(R.attr.zigzagAmplitude, "6px")
                .addAttribute(R.attr.zigzagShadowRadius, "3px")
                .build();
        ZigzagView view = new ZigzagView(activity, attrs);
        layOutAndDraw(view, 200);
        // After a full draw, every RenderScript context created for the shadow must also have been
        // destroyed.
        assertEquals(0, CountingRenderScript.open);

        // Laid out again at width 100 and drawn into a fresh 200-wide bitmap: pixels past x = 100
        // must be clear, so nothing of the 200-wide shape is reused.
        Bitmap bitmap = layOutAndDraw(view, 100);
        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(150, 50));
    }

    /** Lays the view out width x 100 at the origin and draws it into a 200 x 100 bitmap. */
    private static Bitmap layOutAndDraw(ZigzagView view, int width) {
        // The bitmap is always 200 x 100, so a narrower layout leaves its right part to show any
        // leftover drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Counts the RenderScript contexts that are created and not yet destroyed. */
    @Implements(RenderScript.class)
    public static class CountingRenderScript extends ShadowRenderScript {
        /**
         * Shared by all shadow instances: each created context raises it and each destroy lowers
         * it.
         */
        static int open;

        @Implementation
        protected static RenderScript internalCreate(Context context, int sdkVersion,
                RenderScript.ContextType type, int flags) {
            open++;
            return ShadowRenderScript.internalCreate(context, sdkVersion, type, flags);
        }

        @Override
        @Implementation
        protected void destroy() {
            open--;
            super.destroy();
        }
    }
}
