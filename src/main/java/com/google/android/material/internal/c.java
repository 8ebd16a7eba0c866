/*
 * Adds one foreground drawable painted over a LinearLayoutCompat's children. The constructor reads
 * the gravity, drawable and padding choice from styled attributes, and setForeground makes this
 * view the drawable's callback and turns drawing on. Size changes and changed layouts set
 * foregroundBoundsChanged. draw() recomputes the drawable's bounds only while that flag is set,
 * placing it by gravity inside either the whole view or its padded area, then paints it after the
 * children. State, hotspot and jump-to-state changes are passed on to the drawable so it follows
 * the view's pressed and focused look.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * 类 添加了前景功能
 */
public class c extends LinearLayoutCompat {

    /**
     * 前景素材
     * 默认null
     */
    private Drawable foreground;

    /**
     * 前景素材相对于布局位置
     * 默认Gravity.FILL
     */
    private int foregroundGravity;

    /**
     * 为true时前景区域包含内边距
     */
    protected boolean foregroundInsidePadding;

    /**
     * 边界是否改变
     * 默认false
     */
    boolean foregroundBoundsChanged;
    /**
     * Reused in draw to avoid allocation: selfBounds is the container and overlayBounds is the
     * placed foreground.
     */
    private final Rect selfBounds = new Rect();
    private final Rect overlayBounds = new Rect();

    public c(Context context) {
        this(context, null);
    }

    public c(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults are set before attributes are read so they act as fallbacks.
        this.foregroundGravity = Gravity.FILL;
        this.foregroundInsidePadding = true;
        this.foregroundBoundsChanged = false;

        // 设置样式
        TypedArray array =
                ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        // Falls back to FILL when the attribute is absent; the value is stored directly, so the
        // START/TOP completion done in setForegroundGravity is not applied here.
        this.foregroundGravity = array.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
        Drawable drawable = array.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            // Going through setForeground registers the callback and enables drawing, which
            // assigning the field alone would not do.
            setForeground(drawable);
        }

        this.foregroundInsidePadding = array.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        // The TypedArray is recycled only after every attribute has been read from it.
        array.recycle();

    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful drawables are handed the new state array.
        if (this.foreground != null && this.foreground.isStateful()) {
            this.foreground.setState(getDrawableState());
        }

    }

    /**
     * Passes the touch point on so a ripple-style foreground starts where the finger is;
     * setHotspot exists from API 21.
     */
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.foreground != null) {
            this.foreground.setHotspot(x, y);
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only marks the bounds stale; the recompute waits for the next draw.
        this.foregroundBoundsChanged = true;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR-ing keeps a flag already set by onSizeChanged even when this layout pass reports no
        // change.
        this.foregroundBoundsChanged |= changed;
    }

    public void draw(Canvas canvas) {
        // super draws the children first, so the foreground ends up on top of them.
        super.draw(canvas);
        Drawable foreground = this.foreground;
        if (foreground != null) {
            if (this.foregroundBoundsChanged) {
                // Clearing the flag first lets later draws reuse the stored bounds until size or
                // layout changes again.
                this.foregroundBoundsChanged = false;
                int w = this.getRight() - this.getLeft();
                int h = this.getBottom() - this.getTop();
                // Example: a 100x50 view with padding 10 gives (0,0,100,50)
                // when foregroundInsidePadding is true, otherwise (10,10,90,40).
                if (this.foregroundInsidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(this.getPaddingLeft(), this.getPaddingTop(), w - this.getPaddingRight(), h - this.getPaddingBottom());
                }

                // The drawable keeps its intrinsic size and is positioned inside selfBounds; for
                // example CENTER with a 20x20 drawable in (0,0,100,50) gives (40,15,60,35), while
                // FILL stretches it to selfBounds.
                Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }

    }

    protected boolean verifyDrawable(Drawable who) {
        // Returning true for the foreground lets its invalidate and scheduling requests be
        // accepted by this view.
        return super.verifyDrawable(who) || who == this.foreground;
    }

    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.foreground != null) {
            // Skips any running state transition so the foreground shows its final state at once.
            this.foreground.jumpToCurrentState();
        }

    }

    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    public void setForegroundGravity(int gravity) {
        int newGravity = gravity;
        // An unchanged value returns without requesting a new layout.
        if (this.foregroundGravity != gravity) {
            // A missing horizontal or vertical part defaults to START or TOP.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                // For example Gravity.BOTTOM alone becomes BOTTOM|START.
                newGravity = gravity | Gravity.START;
            }

            if ((newGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                newGravity |= Gravity.TOP;
            }

            this.foregroundGravity = newGravity;
            if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
                Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }

            // Schedules a new layout pass for the new placement.
            this.requestLayout();
        }

    }

    public Drawable getForeground() {
        return this.foreground;
    }

    public void setForeground( Drawable drawable) {
        Drawable oldFg = this.foreground;
        if (oldFg != drawable) {
            if (oldFg != null) {
                // Detaching the callback and unscheduling pending actions keeps the removed
                // drawable from invalidating or animating this view.
                oldFg.setCallback(null);
                this.unscheduleDrawable(this.foreground);
            }

            this.foreground = drawable;
            if (drawable != null) {
                // A layout without a background can skip its own draw(), and then the foreground
                // would never be painted.
                this.setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(this.getDrawableState());
                }

                if (this.foregroundGravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                this.setWillNotDraw(true);
            }

            // The size and the look may both change with the new drawable, so both layout and
            // redraw are requested.
            this.requestLayout();
            this.invalidate();
        }

    }
}
