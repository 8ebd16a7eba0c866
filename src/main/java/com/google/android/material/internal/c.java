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
    private Drawable t;

    /**
     * 前景素材相对于布局位置
     * 默认Gravity.FILL
     */
    private int w;

    /**
     * 为true时前景区域包含内边距
     */
    protected boolean x;

    /**
     * 边界是否改变
     * 默认false
     */
    boolean y;
    /**
     * Reused in draw to avoid allocation: u_2 is the container and v is the placed foreground.
     */
    private final Rect u_2 = new Rect();
    private final Rect v = new Rect();

    public c(Context context) {
        this(context, null);
    }

    public c(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 119 is Gravity.FILL. Defaults are set before attributes are read so they act as
        // fallbacks.
        this.w = 119;
        this.x = true;
        this.y = false;

        // 设置样式
        TypedArray array =
                ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        this.w = array.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.w);
        Drawable drawable = array.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            // Goes through setForeground so the callback, state and willNotDraw are set up.
            setForeground(drawable);
        }

        this.x = array.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        array.recycle();

    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.t != null && this.t.isStateful()) {
            this.t.setState(getDrawableState());
        }

    }

    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.t != null) {
            this.t.setHotspot(x, y);
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change marks the foreground bounds for recomputation on the next draw.
        this.y = true;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A changed layout also marks the bounds dirty; an unchanged one keeps the earlier flag.
        this.y |= changed;
    }

    public void draw(Canvas canvas) {
        // The foreground draws after super.draw, so it covers the children.
        super.draw(canvas);
        Drawable foreground = this.t;
        if (foreground != null) {
            if (this.y) {
                this.y = false;
                Rect selfBounds=this.u_2;
                Rect overlayBounds = this.v;
                int w = this.getRight() - this.getLeft();
                int h = this.getBottom() - this.getTop();
                // Example: a 100x50 view with padding 10 gives (0,0,100,50) when x is true,
                // otherwise (10,10,90,40).
                if (this.x) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(this.getPaddingLeft(), this.getPaddingTop(), w - this.getPaddingRight(), h - this.getPaddingBottom());
                }

                Gravity.apply(this.w, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }

    }

    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations from an animating foreground would not redraw the view.
        return super.verifyDrawable(who) || who == this.t;
    }

    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.t != null) {
            this.t.jumpToCurrentState();
        }

    }

    public int getForegroundGravity() {
        return this.w;
    }

    public void setForegroundGravity(int gravity) {
        int newGravity = gravity;
        if (this.w != gravity) {
            // 8388615 and 112 are the horizontal (including relative) and vertical gravity masks.
            // A missing part defaults to START (8388611) or TOP (48).
            if ((gravity & 8388615) == 0) {
                newGravity = gravity | 8388611;
            }

            if ((newGravity & 112) == 0) {
                newGravity |= 48;
            }

            this.w = newGravity;
            if (this.w == 119 && this.t != null) {
                Rect padding = new Rect();
                this.t.getPadding(padding);
            }

            this.requestLayout();
        }

    }

    public Drawable getForeground() {
        return this.t;
    }

    public void setForeground( Drawable drawable) {
        Drawable oldFg = this.t;
        if (oldFg != drawable) {
            if (oldFg != null) {
                // Detach the old drawable so it no longer invalidates or schedules on this view.
                oldFg.setCallback(null);
                this.unscheduleDrawable(this.t);
            }

            this.t = drawable;
            if (drawable != null) {
                // A foreground needs draw() to run; without one the view may skip drawing.
                this.setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(this.getDrawableState());
                }

                if (this.w == 119) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                this.setWillNotDraw(true);
            }

            this.requestLayout();
            this.invalidate();
        }

    }
}
