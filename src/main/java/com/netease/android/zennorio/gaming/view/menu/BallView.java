/*
 * Shows a draggable floating ball inside a FrameLayout and docks it to the container's left or
 * right edge. FloatingHandler owns one BallView: attach adds it and restores a saved position,
 * onTouch drags it by rewriting its top and left margins through moveTo, and when the touch ends
 * it animates to the nearer edge. After each edge animation FloatingHandlerIdleListener schedules
 * autoDock, which slides the ball partly past the edge and marks it HIDE. status, posX, posY and
 * containerWidth are shared by all these paths, and release saves the position before tearing
 * everything down. BallView itself switches between a centre image and left or right half images
 * and places an optional red dot.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import com.netease.xy3dminicg.R;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.zennorio.config.LocalMiniPrefs;
import app.zennorio.config.MiniV1Config;
import app.gaming.keymap.ExtFunctionsKt;

import kotlin.Unit;

public final class BallView extends FrameLayout {

    /**
     * Pixel sizes are read once from dimension resources when the class is initialised; ballSize
     * is the ball's square layout size and contentSize the size given to each of the three images.
     */
    public static final int ballSize;
    public static final int contentSize;
    public static final int redDotSize;

    static {
        ballSize = ExtFunctionsKt.getDimensionPixelSize(R.dimen.gaming_ball_view_size);
        contentSize = ExtFunctionsKt.getDimensionPixelSize(R.dimen.gaming_ball_view_content_size);
        redDotSize = ExtFunctionsKt.getDimensionPixelSize(R.dimen.gaming_ball_view_red_dot_size);
    }

    /**
     * Posted on the global event bus when a touch ends without a drag; the no-argument form sets
     * haptic true and leaves release false.
     */
    public static final class TapEvent {
        public TapEvent() {
            this(true);
        }

        public TapEvent(boolean haptic) {
            this.haptic = haptic;
        }

        public TapEvent(boolean haptic, boolean release) {
            this.haptic = haptic;
            this.release = release;
        }

        public final boolean haptic;

        public boolean release;

    }

    public static final class CombineStatus {

        public CombineStatus(boolean combining) {
            this.combining = combining;
        }

        public final boolean combining;

    }

    /**
     * Controller for one ball at a time: it is both the ball's touch listener and the container's
     * layout listener, so touch moves and width changes update the same posX, posY and status.
     */
    public static final class FloatingHandler implements OnTouchListener, OnLayoutChangeListener {

        @Nullable
        public BallView ballView = null;
        @Nullable
        public FrameLayout parentLayout = null;
        public float lastX;
        public float lastY;
        /**
         * Pending autoDock callback, kept so that a newly scheduled one, hideBall and release can
         * cancel it before it fires.
         */
        public Runnable delayedDockRunnable = null;

        /**
         * IDLE is at rest and touchable, MOVING is dragged past touch slop, ANIM means an edge
         * animation runs and touches are swallowed, HIDE means docked partly off-screen.
         */
        public enum BallStatus {IDLE, MOVING, ANIM, HIDE}

        public BallStatus status = BallStatus.IDLE;
        public int touchSlop = 0;
        public boolean touching = false;
        public boolean attached = false;

        public long idleDelayMs = 3000L;
        /**
         * Duration of the snap-to-edge animation; it starts at 0 so the first snap jumps
         * instantly, and every snap then sets it to 300 ms for the next one.
         */
        public int animDuration = 0;
        public int containerWidth = 0;
        /**
         * Right-edge X captured on the first layout only; autoDock also accepts it as an edge
         * position, so a ball left at that edge still docks after the width changes.
         */
        public int maxX = 0;
        public boolean firstLayout = true;


        // 初始化方法
        public final void attach(@NonNull FrameLayout container) {
            // The attached flag makes repeated calls no-ops until hideBall or release clears it. A
            // new BallView is built only when none exists, so after hideBall the same view is
            // simply shown again, while after release a fresh one is created and added.
            if (attached) {
                return;
            }
            attached = true;
            parentLayout = container;
            if (ballView == null) {
                Context context = container.getContext();
                // Touch slop is the pixel distance a finger must travel before a press becomes a
                // drag in onTouch.
                ViewConfiguration vc = ViewConfiguration.get(context);
                touchSlop = vc.getScaledTouchSlop();
                ballView = new BallView(context);
                ballView.setOnTouchListener(this);
                ballView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Removing the listener first makes the saved position restore once per
                        // view; it runs here rather than right after addView because moveTo drops
                        // calls until the view is attached.
                        v.removeOnAttachStateChangeListener(this);

                        // Fallback when nothing was saved: x 0 on the left edge and y 95 dp from
                        // the top.
                        int defaultX = LocalMiniPrefs.prefs.getInt("ball_view_last_position_x", 0);
                        int defaultY = LocalMiniPrefs.prefs.getInt(
                            "ball_view_last_position_y", ExtFunctionsKt.dpToPx(95));
                        moveTo(defaultX, defaultY);

                        if (ballView != null) {
                            ballView.gravity = Gravity.CENTER;
                            ballView.updateVisibility(false);
                        }

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                // Square layout at ballSize; the actual position is carried only by the margins
                // moveTo sets.
                container.addView(ballView, new LayoutParams(ballSize, ballSize));
                // Layout changes of the container supply containerWidth, which every edge
                // computation uses; it stays 0 until the first layout.
                parentLayout.addOnLayoutChangeListener(this);
            }

            if (ballView != null) {
                ballView.setVisibility(VISIBLE);
            }

            if (ballView != null) {
                // Snap to the nearer edge once layout has had 300 ms to report containerWidth.
                ballView.postDelayed(snapRunnable, 300);
            }
        }

        /**
         * Refreshes images and the red dot immediately, in the unpressed look.
         */
        public void setExpanded(boolean expanded) {
            if (ballView != null) {
                ballView.expanded = expanded;
                ballView.updateVisibility(false);
            }
        }

        public void release() {
            // Persists the edge the ball is on (0 or the right edge, not the docked offset) plus
            // posY; this must happen first because isOnLeft and getRightEdgeX return fixed
            // defaults once ballView is null.
            int savedX = isOnLeft() ? 0: getRightEdgeX();

            SharedPreferences.Editor editor = LocalMiniPrefs.prefs.edit();
            savePosition(savedX, editor);
            editor.apply();

            // hideBall clears attached only while the view is still in the window; the resets at
            // the end cover the other case so attach starts over.
            this.hideBall();
            if (ballView != null && ballView.getParent() != null) {
                ballView.setVisibility(GONE);
                if (ballView.getParent() instanceof FrameLayout) {
                    FrameLayout parent = (FrameLayout) ballView.getParent();
                    parent.removeView(ballView);
                }
            }

            // 清除绑定的 Runnable
            if (delayedDockRunnable != null && ballView != null) {
                ballView.removeCallbacks(delayedDockRunnable);
            }
            if (ballView != null) {
                ballView.removeCallbacks(snapRunnable);
            }
            if (parentLayout != null) {
                parentLayout.removeOnLayoutChangeListener(this);
            }
            ballView = null;
            parentLayout = null;
            attached = false;
            status = BallStatus.IDLE;
        }

        /**
         * Writes into the caller's editor without applying it; the y value always comes from posY,
         * not from a parameter.
         */
        public Unit savePosition(int x, SharedPreferences.Editor editor) {
            editor.putInt("ball_view_last_position_x", x);
            editor.putInt("ball_view_last_position_y", posY);
            return Unit.INSTANCE;
        }

        /**
         * Current top-left of the ball in container pixels, mirrored into the layout margins by
         * moveTo; x goes negative or past the right edge while docked.
         */
        public int posX = 0;
        public int posY = 0;

        /**
         * 移动悬浮球到指定位置
         */
        public final void moveTo(int x, int y) {
            // While the view is detached the call is dropped entirely, so posX and posY keep their
            // old values too.
            if (ballView == null || !ViewCompat.isAttachedToWindow(ballView)) {
                return;
            }
            posX = x;
            posY = y;
            LayoutParams layoutParams = (LayoutParams) ballView.getLayoutParams();
            // Position is expressed as FrameLayout margins, and setLayoutParams makes the new
            // margins take effect.
            layoutParams.topMargin = posY;
            layoutParams.leftMargin = posX;
            ballView.setLayoutParams(layoutParams);
        }

        /**
         * 检查是否在左侧
         */
        public final boolean isOnLeft() {
            if (ballView == null) {
                return false;
            }
            // Compares the ball's left edge, not its centre, with half the width: with a width of
            // 1080, posX 540 counts as left and 541 as right.
            return posX <= containerWidth / 2;
        }

        public final int getRightEdgeX() {
            if (ballView == null) {
                return 0;
            }
            // Left margin that puts the ball flush with the right edge, e.g. 1080 − 120 = 960.
            return containerWidth - ballView.getViewSize();
        }

        /**
         * 吸附到边缘的逻辑
         */
        public final Runnable snapRunnable = this::animateToEdge;

        /**
         * Picks the target edge the same way isOnLeft does and animates posX there linearly; with
         * ballView null neither branch matches and nothing happens. A ball already at its edge in
         * HIDE is left alone, and setting ANIM swallows touches until the idle listener resets
         * status and schedules autoDock.
         */
        public final void animateToEdge() {
            float targetX;
            if (isOnLeft()) {
                targetX = 0;
            } else if (ballView != null && posX > containerWidth / 2) {
                targetX = getRightEdgeX();
            } else {
                return;
            }

            if (posX == targetX && BallStatus.HIDE.equals(status)) {
                return;
            }

            status = BallStatus.ANIM;
            ValueAnimator animator = ValueAnimator.ofFloat(posX, targetX);
            animator.setDuration(animDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new FloatingHandlerIdleListener(FloatingHandler.this));

            animator.addUpdateListener(animation -> {
                Object value = animation.getAnimatedValue();
                if (value instanceof Float) {
                    // The float is truncated toward zero before it is used as a margin.
                    int newX = ((Float) value).intValue();
                    moveTo(newX, posY);
                }
            });
            animator.start();
            // Applies to the next snap; this animation already took its duration.
            animDuration = 300;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public final boolean onTouch(View v, MotionEvent event) {
            // Events for any view other than the ball this handler created are not handled.
            if (ballView == null || ballView != v) {
                return false;
            }
            int action = event.getAction();
            float x = event.getRawX();
            float y = event.getRawY();
            if (BallStatus.ANIM.equals(status)) {
                // 正在动画中的时候消耗掉事件
                return true;
            } else if (action == MotionEvent.ACTION_DOWN || touching) {
                // Only a gesture that began with ACTION_DOWN here is processed; stray MOVE or UP
                // events skip this block and are consumed at the end.
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        lastX = x;
                        lastY = y;
                        touching = true;
                        ballView.setPressed(true);
                        ballView.gravity = Gravity.CENTER;
                        // The pressed look shows the full centre image even if the ball was
                        // docked.
                        ballView.updateVisibility(true);
                        // A down is accepted only from HIDE or IDLE, and a hidden ball is set back
                        // to IDLE so a later drag or tap starts from a resting state.
                        if (BallStatus.HIDE.equals(status) || BallStatus.IDLE.equals(status)) {
                            if (ballView != null) {
                                status = BallStatus.IDLE;
                            }

                            return true;
                        }

                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // A drag starts once either raw axis moves more than touchSlop, and after
                        // that every move follows the finger. Example: touchSlop 16 and down at x
                        // 100, a move to 110 is ignored and lastX stays 100, a move to 120 starts
                        // the drag and shifts posX by 20.
                        if (BallStatus.MOVING.equals(status)
                            || Math.abs(x - lastX) > touchSlop
                            || Math.abs(y - lastY) > touchSlop) {
                            // 切换 MOVING 状态
                            if (!BallStatus.MOVING.equals(status)) {
                                // Haptic pulse and centre image mark the switch into dragging,
                                // once per drag.
                                ballView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                                ballView.gravity = Gravity.CENTER;
                                ballView.updateVisibility(false);
                                status = BallStatus.MOVING;
                            }
                            float dx = x - lastX;
                            float dy = y - lastY;

                            // Raw screen coordinates keep the delta independent of the ball moving
                            // under the finger; fractions are truncated at each step.
                            moveTo(posX + (int) dx, posY + (int) dy);
                            lastX = x;
                            lastY = y;

                            return true;
                        }

                        return false;
                    }
                    // CANCEL is handled like UP: a gesture that never became a drag posts a
                    // TapEvent with haptic and release set, and in both cases the ball then snaps
                    // to the nearer edge.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        this.lastX = x;
                        this.lastY = y;

                        touching = false;
                        ballView.setPressed(false);

                        if (BallStatus.MOVING.equals(status)) {
                            status = BallStatus.IDLE;
                        } else if (this.ballView != null) {
                            ((EventBusImpl) EventBuses.global).post(new TapEvent(true, true));
                        }

                        float targetX;
                        if (isOnLeft()) {
                            targetX = 0;
                        } else if (ballView != null && posX > containerWidth / 2) {
                            targetX = getRightEdgeX();
                        } else {
                            break;
                        }
                        if (posX == targetX && BallStatus.HIDE.equals(status)) {
                            break;
                        }

                        // Same steps as animateToEdge; ANIM swallows further touches until the
                        // animation's end listener restores IDLE.
                        status = BallStatus.ANIM;
                        ValueAnimator animator = ValueAnimator.ofFloat(posX, targetX);
                        animator.setDuration(animDuration);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addListener(new FloatingHandlerIdleListener(FloatingHandler.this));

                        animator.addUpdateListener(animation -> {
                            Object value = animation.getAnimatedValue();
                            if (value instanceof Float) {
                                int newX = ((Float) value).intValue();
                                moveTo(newX, posY);
                            }
                        });

                        animator.start();
                        animDuration = 300;


                        break;
                    }
                    default:
                        return false;
                }

                // Events from an accepted gesture are consumed once handled.
                return true;
            }

            // 未在触摸中时消耗掉事件
            return true;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 记录容器宽度
            containerWidth = Math.max(right - left, 0);
            // 记录最大横轴范围
            if (firstLayout && ballView != null) {
                // Measured against the fixed ball size, so a first container width of 1080 with a
                // 120 px ball gives 960.
                maxX = containerWidth - ballView.getViewSize();
                firstLayout = false;
            }

            // 宽度变化时，更新位置
            if (right - left != oldRight - oldLeft) {
                // Only a docked ball is re-pinned: gravity START puts it at x 0 and END at the new
                // right edge, keeping posY; in any other state the margins stay as they are.
                if (BallStatus.HIDE.equals(status)) {
                    // 值更新才触发，不要每次
                    if (ballView != null) {
                        if (ballView.getGravity() == Gravity.START) {
                            moveTo(0, posY);
                        } else if (ballView.getGravity() == Gravity.END) {
                            int maxX = getRightEdgeX();
                            moveTo(maxX, posY);
                        }
                    }

                }
            }
        }

        public final void hideBall() {
            // Does nothing unless the view is in the window and attach is in effect; it hides the
            // view but keeps it in its parent, so attach can show it again.
            if (ballView == null || !ViewCompat.isAttachedToWindow(ballView)) {
                return;
            }
            if (!attached) {
                return;
            }
            attached = false;
            if (ballView != null) {
                ballView.setVisibility(GONE);
            }
            // 停止自动吸附
            if (delayedDockRunnable != null && ballView != null) {
                ballView.removeCallbacks(delayedDockRunnable);
            }
        }

        public final void autoDock() {
            // Runs only when IDLE and the ball sits exactly at 0, the current right edge or the
            // first-layout maxX.
            if (!BallStatus.IDLE.equals(status)
                || (posX != 0
                    && posX != getRightEdgeX()
                    && posX != maxX)
                || ballView == null) {
                return;
            }

            int targetX;
            int startX;
            // Slides the ball 30% of ballSize past its edge in 150 ms: with ballSize 120 a left
            // ball goes from 0 to −36 and a right ball from 960 to 996.
            if (isOnLeft()) {
                startX = 0;
                // The cast after multiplying truncates toward zero: −0.3 × 120 = −36.
                targetX = startX + (int) ((-0.3) * ballSize);
            } else {
                startX = getRightEdgeX();
                targetX = startX + (int) (0.3 * ballSize);
            }

            ValueAnimator animator = ValueAnimator.ofInt(startX, targetX);
            animator.addUpdateListener(animation -> {
                Object value = animation.getAnimatedValue();
                if (value instanceof Integer) {
                    int newX = (Integer) value;
                    moveTo(newX, posY);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (ballView != null) {
                        // The side is checked again after the slide; the offsets keep each ball on
                        // its own side of the midpoint, so the half image matches.
                        ballView.gravity = isOnLeft() ? Gravity.START : Gravity.END;
                        ballView.updateVisibility(false);
                        status = BallStatus.HIDE;
                    }
                }
            });
            animator.setDuration(150);
            // ANIM blocks touches during the slide, and the end listener sets HIDE directly
            // instead of using FloatingHandlerIdleListener, so no further autoDock is scheduled.
            status = BallStatus.ANIM;
            animator.start();
        }
    }

    /**
     * Children of the inflated layout: the full ball shown while centred or pressed, a half image
     * for each docked side, and the red-dot tag.
     */
    public @NonNull ImageView centerImage;
    public @NonNull ImageView leftImage;
    public @NonNull ImageView rightImage;
    public @NonNull View tagView;

    public BallView(@NonNull Context context) {
        super(context, null, 0);
        // Inflating into this FrameLayout makes the layout's children direct children with
        // FrameLayout.LayoutParams, which the casts below rely on.
        LayoutInflater.from(context).inflate(R.layout.gaming_ball_layout, this);
        this.tagView = findViewById(R.id.gaming_ball_tag);
        this.centerImage = findViewById(R.id.gaming_ball_center);
        this.leftImage = findViewById(R.id.gaming_ball_left);
        this.rightImage = findViewById(R.id.gaming_ball_right);

        Drawable drawableGrey = AppCompatResources.getDrawable(context, R.drawable.game_ball_grey);
        Drawable drawableLight = AppCompatResources.getDrawable(context, R.drawable.game_ball_color);

        MiniV1Config.instance.getString3("mini", "mini_ball_gray", "");
        MiniV1Config.instance.getString3("mini", "mini_ball_light", "");

        // The coloured drawable marks the centred ball; the grey one serves both side images.
        this.centerImage.setBackground(drawableLight);
        this.leftImage.setBackground(drawableGrey);
        this.rightImage.setBackground(drawableGrey);

        // Red dot stays off unless the mini config entry enables it; it is read once per view.
        this.redDotEnabled = MiniV1Config.instance.getBoolean("mini", "download_red_dot_enable", false);

        // 更新 content size
        LayoutParams layoutParams = (LayoutParams) centerImage.getLayoutParams();
        layoutParams.width = contentSize;
        layoutParams.height = contentSize;
        centerImage.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) rightImage.getLayoutParams();
        layoutParams.width = contentSize;
        layoutParams.height = contentSize;
        rightImage.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) leftImage.getLayoutParams();
        layoutParams.width = contentSize;
        layoutParams.height = contentSize;
        leftImage.setLayoutParams(layoutParams);

        // Initial gravity equals CENTER, so only the centre image shows.
        updateVisibility(false);
    }

    public final int getViewSize() {
        return ballSize;
    }

    /**
     * CENTER_HORIZONTAL | CENTER_VERTICAL equals Gravity.CENTER; updateVisibility compares with
     * ==, so only exactly CENTER, START or END select an image.
     */
    public int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    /**
     * Set through FloatingHandler.setExpanded; one of the three conditions for showing the red
     * dot.
     */
    public boolean expanded = false;
    public boolean redDotEnabled = false; // 是否需要显示红色圆点

    public final void updateVisibility(boolean pressed) {
        // pressed overrides gravity and shows only the centre image; otherwise the image matching
        // gravity is shown, or none for any other gravity value.
        if (pressed) {
            centerImage.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.INVISIBLE);
            rightImage.setVisibility(View.INVISIBLE);
        } else {
            int centerVisibility = (gravity == Gravity.CENTER) ? View.VISIBLE : View.INVISIBLE;
            centerImage.setVisibility(centerVisibility);

            int leftImageVisibility = (gravity == Gravity.START) ? View.VISIBLE : View.INVISIBLE;
            leftImage.setVisibility(leftImageVisibility);

            int rightImageVisibility = (gravity == Gravity.END) ? View.VISIBLE : View.INVISIBLE;
            rightImage.setVisibility(rightImageVisibility);
        }

        // 更新红点是否显示
        tagView.setVisibility(expanded && gravity != Gravity.CENTER && redDotEnabled ? View.VISIBLE : View.INVISIBLE);

        // 更新红点位置
        ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            // Shift binds looser than minus, so this is (ballSize − contentSize) / 2 minus the
            // edge dimen: with 120, 96 and an edge of 4, topMargin is 8.
            int topMargin = (ballSize - contentSize >> 1) - ExtFunctionsKt.getDimensionPixelSize(R.dimen.gaming_ball_view_red_dot_to_edge_size);
            // Offset from the docked edge to the far side of the ball, so the dot sits on the side
            // facing the screen: a 120 px ball with a 16 px dot gives 104.
            int xMargin = ballSize - redDotSize;

            // Selected state marks the right-side dot; for CENTER the params are left unchanged
            // because the dot is hidden then.
            if (gravity == Gravity.START) {
                tagView.setSelected(false);
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.topMargin = topMargin;
                lp.leftMargin = xMargin;
            } else if (gravity == Gravity.END) {
                tagView.setSelected(true);
                lp.gravity = Gravity.TOP | Gravity.END;
                lp.topMargin = topMargin;
                lp.rightMargin = xMargin;
            }

            tagView.setLayoutParams(lp);
        }
    }

    public final int getGravity() {
        return this.gravity;
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }
}
