/*
 * Draws a stroked circle at a tap point to show focus progress. It blinks between two themed
 * colours while focusing, turns into a thicker primary-coloured ring on success, and can vanish
 * with a grow-and-fade animation. State moves through setCircleForInitialization, then
 * setCircleForSuccess, then removeCircle, and onDraw reads the touchDriven, success, removing and
 * animating flags to decide what to paint. A Handler on the creating thread reposts blinkRunnable
 * to flip blinkPhase and redraw until a later call removes it.
 */
package com.garmevel.horizonSDK;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * A view that displays a circle that denotes the current focus that can be used for simple feedback
 * to the user whether the tap for focusing worked and triggered the focusing operation.
 */
public class FocusView extends View implements Animation.AnimationListener {
    private Paint paint;
    private int radius = 0;

    private boolean touchDriven = false;
    private boolean animating;
    private boolean removing;

    private float tapX;
    private float tapY;

    private Handler handler = new Handler();
    private int blinkPhase=0;
    private long blinkInterval = 50;

    private boolean success;
    private boolean focusLocked;

    private AnimationSet removeAnimation = new AnimationSet(true);

    private float focusLockedAlpha = 0.8f;
    private float focusAlpha = 1f;

    /**
     * Reposts itself every blinkInterval (50 ms) until removeCallbacks; each run flips blinkPhase,
     * which onDraw uses as the index into colors.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            blinkPhase = blinkPhase==0 ? 1 : 0;
            FocusView.this.invalidate();
            handler.postDelayed(this, blinkInterval);
        }
    };

    private final float initStrokeWidth;
    private final float successStrokeWidth;

    /**
     * Index 0 is the secondary colour and index 1 the primary; blinkPhase picks between them.
     */
    private int[] colors;

    /**
     * Returning false lets the framework apply view alpha without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
            attrs,
            R.styleable.HorizonSDK,
            0,
            0
        );

        colors = new int[] {
            typedArray.getColor(R.styleable.HorizonSDK_hvt_focus_circle_secondary, getResources().getColor(R.color.hvt_almost_white)),
            typedArray.getColor(R.styleable.HorizonSDK_hvt_focus_circle_primary, getResources().getColor(R.color.hvt_horizon_orange)),
        };

        initStrokeWidth = typedArray.getDimension(R.styleable.HorizonSDK_hvt_focus_rect_init_stroke_width, getResources().getDimension(R.dimen.hvt_stroke_width_small));
        successStrokeWidth = typedArray.getDimension(R.styleable.HorizonSDK_hvt_focus_rect_success_stroke_width, getResources().getDimension(R.dimen.hvt_stroke_width_big));

        typedArray.recycle();


        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(initStrokeWidth);

        touchDriven = false;
        success = false;

        // The duration and interpolator set here apply to the scale and alpha children that
        // startRemoveAnimation adds later.
        removeAnimation.setDuration(500);
        removeAnimation.setFillAfter(false);
        removeAnimation.setInterpolator(new AccelerateInterpolator());
        removeAnimation.setAnimationListener(this);
    }

    public void setCircleForSuccess(boolean focusLocked) {
        paint.setColor(colors[1]);
        paint.setStrokeWidth(successStrokeWidth);
        this.success = true;
        this.focusLocked = focusLocked;
        if (focusLocked) {
            // Alpha is set after setColor because setColor replaces the alpha channel: locked
            // gives (int)(0.8*255) = 204, otherwise 255.
            paint.setAlpha((int) (focusLockedAlpha*255));
        } else {
            paint.setAlpha((int) (focusAlpha*255));
        }
        
        // Stops blinking so onDraw keeps the success colour instead of switching back to
        // colors[blinkPhase].
        handler.removeCallbacks(blinkRunnable);
        postInvalidate();
    }

    public void setCircleForInitialization(boolean touchDriven, float tapX, float tapY) {
        this.touchDriven = touchDriven;
        this.tapX = tapX;
        this.tapY = tapY;
        // Ten percent of the shorter side: a 1080x1920 view gives 108 px, and a view not yet laid
        // out gives 0.
        radius = (int) (Math.min(getWidth(), getHeight())*0.2f / 2f);

        paint.setColor(colors[0]);
        paint.setStrokeWidth(initStrokeWidth);
        paint.setAlpha(255);
        removing = false;
        animating = false;
        success = false;

        blinkPhase=0;
        handler.removeCallbacks(blinkRunnable);
        // Run directly so the first flip and redraw happen at once; the phase goes from 0 to 1, so
        // the first blink frame uses colors[1].
        blinkRunnable.run();
    }

    public void removeCircle(boolean useAnimation) {
        touchDriven = false;
        handler.removeCallbacks(blinkRunnable);
        // Without animation, touchDriven and removing are both false, so the next onDraw paints
        // nothing unless an animation is still running.
        removing = useAnimation;
        if (useAnimation) {
            startRemoveAnimation(tapX, tapY);
        }
        this.postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.touchDriven || animating || removing) {
            // An animation still attached while animating is false is left over from a finished
            // removal; it is cleared and this frame is skipped so the circle is not drawn scaled
            // or faded.
            if (getAnimation() != null && !animating) {
                clearAnimation();
                invalidate();
                return;
            }
            if (touchDriven && !success) {
                paint.setColor(colors[blinkPhase]);
            } else if (removing) {
                // start animation
                animating = true;
                // Started from onDraw so the circle is on screen when the set begins. Clearing
                // removing keeps later frames from restarting it, and onAnimationEnd clears
                // animating to end drawing.
                removing = false;
                this.startAnimation(removeAnimation);
            }
            canvas.drawCircle(tapX, tapY, radius, paint);
        }
    }

    private void startRemoveAnimation(float tapX, float tapY) {
        float dx = 3;
        float dy = 3;
        // The pivot is the tap point as a fraction of the view size: a tap at (540, 960) in a
        // 1080x1920 view gives 0.5, 0.5, and the circle grows threefold about its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, dx, 1, dy,
                Animation.RELATIVE_TO_SELF,
                toRelativeX(tapX),
                Animation.RELATIVE_TO_SELF,
                toRelativeY(tapY));
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // Clearing the old children keeps repeated removals from stacking more animations into the
        // set.
        removeAnimation.getAnimations().clear();
        removeAnimation.addAnimation(scaleAnimation);
        removeAnimation.addAnimation(alphaAnimation);
    }

    private float toRelativeY(float tapY) {
        return tapY/getHeight();
    }

    private float toRelativeX(float tapX) {
        return tapX/getWidth();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view stops blinking, so the handler no longer holds it.
        handler.removeCallbacks(blinkRunnable);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After postInvalidate, the next onDraw finds all flags false and leaves the view blank.
        removing = false;
        if (animating) {
            animating = false;
            postInvalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {  }
}
