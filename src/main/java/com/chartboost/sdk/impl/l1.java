/*
 * Plays enter and exit transitions for an ad impression's view, chosen by a type from 1 to 9.
 * Entering waits for the view's first layout pass so its width and height are known, then builds
 * the same AnimationSet that exiting builds directly. Type 7 never animates and only runs the
 * completion callback. The completion callback is posted on the shared Handler 500 ms after the
 * animation starts, rather than hooked to the animation's end. A separate helper fades any view in
 * or out.
 */
package com.chartboost.sdk.impl;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.a_2;
import com.chartboost.sdk.Model.c_2;
import com.chartboost.sdk.e_2;

public class l1 {
    /**
     * Handler on which completion callbacks are posted after the transition duration.
     */
    private final Handler a;

    public l1(Handler handler) {
        this.a = handler;
    }

    /**
     * Validates a transition type: 1 through 9 are returned boxed, while 0, negatives or 10 and
     * above give null.
     */
    public static Integer a(int type) {
        return type > 0 && type <= 9 ? type : null;
    }

    /**
     * Enter transition; the listener is only used when the impression's container has no view.
     */
    public void a(int type, c_2 impression, Runnable onComplete, e_2 listener) {
        this.a(type, impression, onComplete, true, listener);
    }

    /**
     * Exit transition: it calls the builder at once, without waiting for a layout pass.
     */
    public void a(int type, c_2 impression, Runnable onComplete) {
        this.a(type, impression, onComplete, false);
    }

    private void a(final int type, final c_2 impression, final Runnable onComplete, final boolean animateIn, final e_2 listener) {
        // Type 7 runs onComplete immediately and registers nothing.
        if (type == 7) {
            if (onComplete != null) {
                onComplete.run();
            }

        } else {
            if (impression != null) {
                r1 container = impression.z;
                if (container != null) {
                    final View view = impression.z.c();
                    if (view == null) {
                        // On this path onComplete is never run; the listener's d receives the
                        // impression instead.
                        listener.d(impression);
                        CBLogging.a("AnimationManager", "Transition of impression canceled due to lack of view");
                        return;
                    }

                    ViewTreeObserver observer = view.getViewTreeObserver();
                    // If the observer is no longer alive, nothing is registered, and the method
                    // returns without running onComplete or logging.
                    if (observer.isAlive()) {
                        // Start the transition once the view has been laid out and has its size
                        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removing the listener first keeps later layout passes from
                                // restarting the transition.
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                l1.this.a(type, impression, onComplete, animateIn);
                            }
                        });
                    }

                    return;
                }
            }

            // Reached only when the impression or its z container is null; onComplete is not run
            // here.
            CBLogging.a("AnimationManager", "Transition of impression canceled due to lack of container");
        }
    }

    /**
     * Builds and starts the transition. Width and height are read from the view, so before layout
     * they are 0 and every size-based translation collapses to no movement.
     */
    void a(int type, c_2 impression, Runnable onComplete, boolean animateIn) {
        AnimationSet animationSet = new AnimationSet(true);
        // A constant 1-to-1 alpha keeps the set non-empty, so types matching no case (such as 7 or
        // 0) still produce a valid set.
        animationSet.addAnimation(new AlphaAnimation(1.0F, 1.0F));
        View view;
        if (impression != null && impression.z != null) {
            view = impression.z.c();
            if (view == null) {
                if (onComplete != null) {
                    onComplete.run();
                }

                CBLogging.a("AnimationManager", "Transition of impression canceled due to lack of view");
                return;
            }

            int displayType = impression.a;
            // For display types 1 and 2 the container z itself is animated instead of the view it
            // returns.
            if (displayType == 2 || displayType == 1) {
                view = impression.z;
            }

            float width = (float) view.getWidth();
            float height = (float) view.getHeight();
            switch (type) {
                case 1:
                    Animation animation;
                    if (animateIn) {
                        // Case 1 combines p1 with a centred pivot, a scale from 0.4 and a diagonal
                        // slide, all lasting 500 ms.
                        animation = new p1(-60.0F, 0.0F, width / 2.0F, height / 2.0F, true);
                    } else {
                        animation = new p1(0.0F, 60.0F, width / 2.0F, height / 2.0F, true);
                    }

                    animation.setDuration(500L);
                    animation.setFillAfter(true);
                    animationSet.addAnimation(animation);
                    if (animateIn) {
                        animation = new ScaleAnimation(0.4F, 1.0F, 0.4F, 1.0F);
                    } else {
                        animation = new ScaleAnimation(1.0F, 0.4F, 1.0F, 0.4F);
                    }

                    animation.setDuration(500L);
                    animation.setFillAfter(true);
                    animationSet.addAnimation(animation);
                    if (animateIn) {
                        // Example: width 1000 and height 2000 give an entry from offset (-400,
                        // 600) to 0, and an exit from 0 to (1000, 600).
                        animation = new TranslateAnimation(-width * 0.4F, 0.0F, height * 0.3F, 0.0F);
                    } else {
                        animation = new TranslateAnimation(0.0F, width, 0.0F, height * 0.3F);
                    }

                    animation.setDuration(500L);
                    animation.setFillAfter(true);
                    animationSet.addAnimation(animation);
                // Case 1 falls through into default, which only breaks.
                default:
                    break;
                case 2:
                    if (animateIn) {
                        // Bounce: the view scales 0.6 to 1.1 over 300 ms, then by 0.818 for 100 ms
                        // to 0.9, then by 1.111 for 50 ms back to 1.0. The steps multiply because
                        // each keeps its end state, and the total is 450 ms.
                        animation = new ScaleAnimation(0.6F, 1.1F, 0.6F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        animation.setDuration((long) Math.round(300.0F));
                        animation.setStartOffset(0L);
                        animation.setFillAfter(true);
                        animationSet.addAnimation(animation);
                        animation = new ScaleAnimation(1.0F, 0.81818175F, 1.0F, 0.81818175F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        animation.setDuration((long) Math.round(99.99999F));
                        animation.setStartOffset((long) Math.round(300.0F));
                        animation.setFillAfter(true);
                        animationSet.addAnimation(animation);
                        animation = new ScaleAnimation(1.0F, 1.1111112F, 1.0F, 1.1111112F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        animation.setDuration((long) Math.round(49.99998F));
                        animation.setStartOffset((long) Math.round(400.0F));
                        animation.setFillAfter(true);
                        animationSet.addAnimation(animation);
                    } else {
                        // Exit shrinks the view to nothing around its centre over 500 ms.
                        animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        animation.setDuration(500L);
                        animation.setStartOffset(0L);
                        animation.setFillAfter(true);
                        animationSet.addAnimation(animation);
                    }
                    break;
                case 3:
                    Animation nextAnimation;
                    if (animateIn) {
                        // Case 3 mirrors case 1 with p1's last flag false. Entry starts at offset
                        // (0.3w, -0.4h), and exit ends at (0.3w, h).
                        nextAnimation = new p1(-60.0F, 0.0F, width / 2.0F, height / 2.0F, false);
                    } else {
                        nextAnimation = new p1(0.0F, 60.0F, width / 2.0F, height / 2.0F, false);
                    }

                    nextAnimation.setDuration(500L);
                    nextAnimation.setFillAfter(true);
                    animationSet.addAnimation(nextAnimation);
                    if (animateIn) {
                        nextAnimation = new ScaleAnimation(0.4F, 1.0F, 0.4F, 1.0F);
                    } else {
                        nextAnimation = new ScaleAnimation(1.0F, 0.4F, 1.0F, 0.4F);
                    }

                    nextAnimation.setDuration(500L);
                    nextAnimation.setFillAfter(true);
                    animationSet.addAnimation(nextAnimation);
                    if (animateIn) {
                        nextAnimation = new TranslateAnimation(width * 0.3F, 0.0F, -height * 0.4F, 0.0F);
                    } else {
                        nextAnimation = new TranslateAnimation(0.0F, width * 0.3F, 0.0F, height);
                    }

                    nextAnimation.setDuration(500L);
                    nextAnimation.setFillAfter(true);
                    animationSet.addAnimation(nextAnimation);
                    break;
                case 4:
                    float fromDelta;
                    // Case 4 slides in from one view-height above and slides out upward the same
                    // distance; case 5 does the same from below.
                    if (animateIn) {
                        fromDelta = -height;
                    } else {
                        fromDelta = 0.0F;
                    }

                    float toDelta;
                    if (animateIn) {
                        toDelta = 0.0F;
                    } else {
                        toDelta = -height;
                    }

                    nextAnimation = new TranslateAnimation(0.0F, 0.0F, fromDelta, toDelta);
                    nextAnimation.setDuration(500L);
                    nextAnimation.setFillAfter(true);
                    animationSet.addAnimation(nextAnimation);
                    break;
                case 5:
                    if (animateIn) {
                        fromDelta = height;
                    } else {
                        fromDelta = 0.0F;
                    }

                    if (animateIn) {
                        toDelta = 0.0F;
                    } else {
                        toDelta = height;
                    }

                    nextAnimation = new TranslateAnimation(0.0F, 0.0F, fromDelta, toDelta);
                    nextAnimation.setDuration(500L);
                    nextAnimation.setFillAfter(true);
                    animationSet.addAnimation(nextAnimation);
                    break;
                case 6:
                    if (animateIn) {
                        nextAnimation = new AlphaAnimation(0.0F, 1.0F);
                    } else {
                        nextAnimation = new AlphaAnimation(1.0F, 0.0F);
                    }

                    nextAnimation.setDuration(500L);
                    nextAnimation.setFillAfter(true);
                    // A new set replaces the old one, so only this fade runs and the constant
                    // alpha is dropped.
                    animationSet = new AnimationSet(true);
                    animationSet.addAnimation(nextAnimation);
                    break;
                case 8:
                    if (animateIn) {
                        // Case 8 slides horizontally from or to one view-width on the right; case
                        // 9 does the same on the left.
                        fromDelta = width;
                    } else {
                        fromDelta = 0.0F;
                    }

                    if (animateIn) {
                        toDelta = 0.0F;
                    } else {
                        toDelta = width;
                    }

                    nextAnimation = new TranslateAnimation(fromDelta, toDelta, 0.0F, 0.0F);
                    nextAnimation.setDuration(500L);
                    nextAnimation.setFillAfter(true);
                    animationSet.addAnimation(nextAnimation);
                    break;
                case 9:
                    if (animateIn) {
                        fromDelta = -width;
                    } else {
                        fromDelta = 0.0F;
                    }

                    if (animateIn) {
                        toDelta = 0.0F;
                    } else {
                        toDelta = -width;
                    }

                    nextAnimation = new TranslateAnimation(fromDelta, toDelta, 0.0F, 0.0F);
                    nextAnimation.setDuration(500L);
                    nextAnimation.setFillAfter(true);
                    animationSet.addAnimation(nextAnimation);
            }

            // Type 7 can arrive here through the three-argument public call, and it still skips
            // the animation.
            if (type == 7) {
                if (onComplete != null) {
                    onComplete.run();
                }

            } else {
                if (onComplete != null) {
                    // Posted on a 500 ms timer that matches the fixed durations; the 450 ms bounce
                    // therefore finishes before it fires.
                    this.a.postDelayed(onComplete, 500L);
                }

                view.startAnimation(animationSet);
            }
        } else {
            // Unlike the enter path, a missing impression or container still runs onComplete here.
            CBLogging.a("AnimationManager", "Transition of impression canceled due to lack of container");
            if (onComplete != null) {
                onComplete.run();
            }

        }
    }

    public void a(boolean show, View view, a_2 options) {
        // Delegates with a fixed 500 ms duration.
        this.a(show, view, 500L);
    }

    public void a(boolean show, View view, long duration) {
        // Cancels any running animation so the fade starts from a known state.
        view.clearAnimation();
        if (show) {
            // The view is made visible before fading in; fading out never changes visibility.
            view.setVisibility(View.VISIBLE);
        }

        float fromAlpha;
        if (show) {
            fromAlpha = 0.0F;
        } else {
            fromAlpha = 1.0F;
        }

        float toAlpha;
        if (show) {
            toAlpha = 1.0F;
        } else {
            toAlpha = 0.0F;
        }

        AlphaAnimation fade = new AlphaAnimation(fromAlpha, toAlpha);
        fade.setDuration(duration);
        // Without fillAfter, a faded-out view returns to full opacity when the fade ends unless
        // the caller hides it.
        fade.setFillBefore(true);
        view.startAnimation(fade);
    }
}
