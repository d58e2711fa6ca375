/*
 * Draws a filled rounded rectangle plus a triangular arrow as one path in onDraw. It sets the
 * FrameLayout's padding so children sit inside the rectangle and clear of the arrow. Setters that
 * change the arrow's side or length recompute the padding; setters for position, width or color
 * only redraw.
 */
package com.brineria.gwaddiction.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.brineria.gwaddiction.utils.UnitUtils;

/**
 * A rounded bubble with an arrow on one side. The arrow's position is measured along that side
 * from its start (the left or top edge), and the child is padded clear of the arrow.
 */
public class BubbleLayout extends FrameLayout {
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mRadius;
    private final int mPadding;
    private Look mLook = Look.BOTTOM;
    /**
     * Pixel offset of the arrow tip along its side. It is not clamped, so a value near either end
     * puts part of the base past the rounded corner.
     */
    private int mLookPosition = 0;
    private int mLookWidth = 0;
    /**
     * How far the tip sticks out beyond the body; this also widens the padding on that side.
     */
    private int mLookLength = 0;

    public BubbleLayout(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so without this the bubble is never painted.
        setWillNotDraw(false);
        mRadius = UnitUtils.dpToPx(context, 8);
        mPadding = UnitUtils.dpToPx(context, 8);
        mPaint.setColor(Color.WHITE);
        // The arrow length is still 0 here, so every side starts with 8 dp of padding.
        updatePadding();
    }

    public void setLook(Look look) {
        mLook = look;
        updatePadding();
    }

    /**
     * Position and width don't affect padding, so a redraw is enough.
     */
    public void setLookPosition(int position) {
        mLookPosition = position;
        invalidate();
    }

    public void setLookWidth(int width) {
        mLookWidth = width;
        invalidate();
    }

    public void setLookLength(int length) {
        mLookLength = length;
        updatePadding();
    }

    public void setBubbleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * For example, with 8 dp = 16 px and a BOTTOM arrow of length 20, the padding is 16 left, 16
     * top, 16 right and 36 bottom.
     */
    private void updatePadding() {
        setPadding(mPadding + (mLook == Look.LEFT ? mLookLength : 0),
                mPadding + (mLook == Look.TOP ? mLookLength : 0),
                mPadding + (mLook == Look.RIGHT ? mLookLength : 0),
                mPadding + (mLook == Look.BOTTOM ? mLookLength : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Integer halving: a width of 15 gives 7, so the drawn base is 14 px wide.
        int half = mLookWidth / 2;
        // For example, a 200 by 100 view with a BOTTOM arrow of length 20 gives a body of (0, 0,
        // 200, 80), with the tip at y 100.
        RectF body = new RectF(mLook == Look.LEFT ? mLookLength : 0, mLook == Look.TOP ? mLookLength : 0,
                w - (mLook == Look.RIGHT ? mLookLength : 0), h - (mLook == Look.BOTTOM ? mLookLength : 0));
        mPath.reset();
        mPath.addRoundRect(body, mRadius, mRadius, Path.Direction.CW);
        switch (mLook) {
            case LEFT:
                // Each case lays the base along the body edge, centered on mLookPosition, and puts
                // the tip on the view's own edge.
                mPath.moveTo(body.left, mLookPosition - half);
                mPath.lineTo(0, mLookPosition);
                mPath.lineTo(body.left, mLookPosition + half);
                break;
            case TOP:
                mPath.moveTo(mLookPosition - half, body.top);
                mPath.lineTo(mLookPosition, 0);
                mPath.lineTo(mLookPosition + half, body.top);
                break;
            case RIGHT:
                mPath.moveTo(body.right, mLookPosition - half);
                mPath.lineTo(w, mLookPosition);
                mPath.lineTo(body.right, mLookPosition + half);
                break;
            case BOTTOM:
                mPath.moveTo(mLookPosition - half, body.bottom);
                mPath.lineTo(mLookPosition, h);
                mPath.lineTo(mLookPosition + half, body.bottom);
                break;
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // Children are drawn later in dispatchDraw, so the bubble stays behind them.
        super.onDraw(canvas);
    }
}
