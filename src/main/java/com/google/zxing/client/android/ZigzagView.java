/*
 * Draws a filled panel with optional zigzag top and bottom edges and a blurred drop shadow behind
 * it, and pads its children so they sit inside the panel. The constructor reads sizes, colour,
 * edges and shadow settings once. onMeasure derives the panel rectangle and the child padding, and
 * onDraw rebuilds the outline from that rectangle, blurs a copy into the shadow bitmap and paints
 * the fill over it. The rectangles are shared state, so drawing depends on onMeasure having run
 * first.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qrcodereader.qrcodescanner.R;

import common.ZigzagStyleable;

public class ZigzagView extends FrameLayout {
    private Path zigzagPath = new Path();
    private Paint fillPaint;
    private Paint shadowPaint;

    private int zigzagAmplitude, shadowRadius, contentInset, backgroundColor;
    private int defaultPadding, leftPadding, rightPadding, topPadding, bottomPadding;
    // Edge flags: 1 = top, 2 = bottom
    private int zigzagEdges;

    private float shadowOpacity;

    private Bitmap shadowBitmap;
    Rect viewRect = new Rect();
    Rect contentRect = new Rect();
    Rect insetRect = new Rect();

    public ZigzagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    private boolean hasFlag(int flags, int flag) {
        // True when every bit of flag is already set in flags; with edge values 1 and 2, a value
        // of 3 matches both edges.
        return (flags | flag) == flags;
    }

    // The top edge is drawn right to left, the bottom edge left to right.
    private void addZigzagEdge(Path path, float x, float y, float right, boolean invert) {
        // Splits the width into whole triangles of twice the amplitude and centers them. For
        // example, amplitude 10 over a width of 105 gives a triangleSize of 20, five segments and
        // a leftover of 5, so horizontalPadding is 2, and halfEdge is 10, the offset of each apex.
        final int triangleSize = zigzagAmplitude * 2;
        final int width = (int) (right - x);
        final int segmentCount = width / triangleSize;
        final int horizontalPadding = (width - segmentCount * triangleSize) / 2;
        final float halfEdge = triangleSize / 2;

        // Apexes point into the panel: above y for the bottom edge and below y for the inverted
        // top edge.
        float triangleTop = y - zigzagAmplitude;

        if (invert) {
            triangleTop = y + zigzagAmplitude;
        }

        if (invert) {
            for (int i = segmentCount; i > 0; i--) {
                final int endOfSegment = i * triangleSize + horizontalPadding + (int) x;
                final int startOfSegment = endOfSegment - triangleSize;
                // On the last pass (i == 1) the line ends at startOfSegment minus the padding,
                // which equals x, so the top edge finishes at the left corner.
                final int startForThisLoop = (i == 1 ? startOfSegment - horizontalPadding : startOfSegment);
                path.lineTo(endOfSegment - halfEdge, triangleTop);
                path.lineTo(startForThisLoop, y);
            }
        }
        else {
            for (int i = 0; i < segmentCount; i++) {
                final int startOfSegment = i * triangleSize + horizontalPadding + (int) x;
                final int endOfSegment = startOfSegment + triangleSize;
                // With more than one segment, the final one is stretched by the padding toward
                // right; the leftover is halved by integer division, so an odd leftover ends one
                // pixel short.
                final int finalEndOfSegment = (i != 0 && i == segmentCount - 1 ? endOfSegment + horizontalPadding : endOfSegment);
                path.lineTo(startOfSegment + halfEdge, triangleTop);
                path.lineTo(finalEndOfSegment, y);
            }
        }
    }

    private void renderShadow() {
        shadowBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ALPHA_8);
        shadowBitmap.eraseColor(Color.TRANSPARENT);

        Canvas bmpCanvas = new Canvas(shadowBitmap);
        // shadowPaint's black SRC_IN filter paints the outline in black at the configured alpha,
        // whatever the fill colour is.
        bmpCanvas.drawPath(zigzagPath, shadowPaint);

        RenderScript rs = RenderScript.create(getContext());
        ScriptIntrinsicBlur theIntrinsic;
        Allocation tmpIn, tmpOut;
        theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8(rs));
        tmpIn = Allocation.createFromBitmap(rs, shadowBitmap);
        tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        // The blur writes into a second allocation, which is then copied back over the bitmap; all
        // four RenderScript objects are destroyed on every call.
        theIntrinsic.setRadius(shadowRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(shadowBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
    }

    private void buildPath() {
        float left = contentRect.left;
        float right = contentRect.right;
        float top = contentRect.top;
        float bottom = contentRect.bottom;

        zigzagPath.reset();
        // Starts at the bottom-right corner, runs up the right side, along the top edge leftward,
        // down the left side and along the bottom edge back to the right; filling closes the last
        // gap.
        zigzagPath.moveTo(right, bottom);
        zigzagPath.lineTo(right, top);

        if (hasFlag(zigzagEdges, 1)) {
            addZigzagEdge(zigzagPath, left, top, right, true);
        }
        else {
            zigzagPath.lineTo(left, top);
        }

        zigzagPath.lineTo(left, bottom);

        if (hasFlag(zigzagEdges, 2)) {
            addZigzagEdge(zigzagPath, left, bottom, right, false);
        }
        else {
            zigzagPath.lineTo(right, bottom);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray attribs = context.obtainStyledAttributes(attrs, ZigzagStyleable.ATTRS, defStyle, defStyleRes);

        shadowRadius = (int) attribs.getDimension(R.styleable.ZigzagView_zigzagShadowRadius, 0);
        zigzagAmplitude = (int) attribs.getDimension(R.styleable.ZigzagView_zigzagAmplitude, 0);
        contentInset = (int) attribs.getDimension(R.styleable.ZigzagView_zigzagContentInset, 0);
        backgroundColor = attribs.getColor(R.styleable.ZigzagView_zigzagBackgroundColor, Color.WHITE);

        // The padding default is the shadow radius read before the clamp below, so the blur has
        // room inside the view unless explicit paddings override it.
        defaultPadding = (int) attribs.getDimension(R.styleable.ZigzagView_zigzagPadding, shadowRadius);
        rightPadding = (int) attribs.getDimension(R.styleable.ZigzagView_zigzagPaddingRight, defaultPadding);
        leftPadding = (int) attribs.getDimension(R.styleable.ZigzagView_zigzagPaddingLeft, defaultPadding);
        topPadding = (int) attribs.getDimension(R.styleable.ZigzagView_zigzagPaddingTop, defaultPadding);
        bottomPadding = (int) attribs.getDimension(R.styleable.ZigzagView_zigzagPaddingBottom, defaultPadding);

        zigzagEdges = attribs.getInt(R.styleable.ZigzagView_zigzagEdges, 2);
        shadowOpacity = attribs.getFloat(R.styleable.ZigzagView_zigzagShadowOpacity, 0.5f);

        attribs.recycle();

        shadowRadius = Math.min(shadowRadius, 25);
        shadowOpacity = Math.min(shadowOpacity, 100);

        fillPaint = new Paint();
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        // The default opacity of 0.5 gives an alpha of 50 out of 255.
        shadowPaint.setAlpha((int) (shadowOpacity * 100));

        // FrameLayout skips onDraw by default; clearing this flag lets the outline and shadow be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        buildPath();

        // The blur runs only for a positive radius, on Android 4.4 or later and outside the layout
        // editor; otherwise only the fill is drawn.
        if (shadowRadius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isInEditMode()) {
            renderShadow();
            canvas.drawBitmap(shadowBitmap, 0, 0, null);
        }

        canvas.drawPath(zigzagPath, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        contentRect.set(
            viewRect.left + leftPadding,
            viewRect.top + topPadding,
            viewRect.right - rightPadding,
            viewRect.bottom - bottomPadding
        );
        int insetLeft = contentRect.left + contentInset;
        // Zigzag teeth reach amplitude pixels into the panel, so each flagged edge adds that much
        // to the inset on its side, keeping children clear of the teeth.
        int insetTop = contentRect.top + contentInset + (hasFlag(zigzagEdges, 1) ? zigzagAmplitude : 0);
        int insetRight = contentRect.right - contentInset;
        int insetBottom = contentRect.bottom - contentInset - (hasFlag(zigzagEdges, 2) ? zigzagAmplitude : 0);
        insetRect.set(insetLeft, insetTop, insetRight, insetBottom);
        // Passes the distance from each view edge to insetRect as padding, so FrameLayout places
        // children inside the panel.
        super.setPadding(insetRect.left, insetRect.top, viewRect.right - insetRect.right, viewRect.bottom - insetRect.bottom);
    }
}
