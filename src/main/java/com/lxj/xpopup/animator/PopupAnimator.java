/*
 * Subclasses implement initAnimator, animateShow and animateDismiss on targetView. They route
 * their animators through one of the observerAnimator helpers so that animating follows those
 * animators. The fields are public and set by the constructors.
 */
package com.lxj.xpopup.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lxj.xpopup.core.PopupInfo;

/**
 * Base for animating one target view: keeps the view, a duration and optional popup info, and
 * tracks whether an animation is currently running.
 */
public abstract class PopupAnimator {
    /**
     * Stays 0 unless a constructor or caller sets it.
     */
    public int animationDuration=0;
    public View targetView;
    /**
     * null when the two-argument constructor is used.
     */
    public PopupInfo popupInfo;
    /**
     * True between an attached animator's start and end callbacks; only animators passed through
     * the two helpers below update it.
     */
    protected boolean animating=false;
    public boolean hasInit=false;


    public PopupAnimator(View target,int duration) {
        // Same as the full constructor with no popup info.
        this(target,duration,null);
    }

    public PopupAnimator(View target,int duration, PopupInfo popupInfo){
        this.targetView=target;
        this.animationDuration=duration;
        this.popupInfo=popupInfo;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    /**
     * set listener for animator, so that it can track the state of the animation.
     * @param animator
     */
    protected ViewPropertyAnimator observerAnimator(ViewPropertyAnimator animator){
        // setListener replaces any listener set earlier on this ViewPropertyAnimator, so only the
        // running-state tracking stays attached.
        animator.setListener((new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating =false;
                }

            @Override
            public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating =true;
                }
        }));

        // The same animator comes back, so calls can be chained.
        return animator;
    }
    /**
     * Unlike the ViewPropertyAnimator helper, this strips every listener already on the animator
     * first, so listeners added by callers before this call are lost; add extra ones afterwards.
     */
    protected ValueAnimator observerAnimator(ValueAnimator animator){
        animator.removeAllListeners();
        // Added after the clearing, so exactly one tracking listener is on the animator when this
        // returns.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating =false;
                }

            @Override
            public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating =true;
                }
        });

        return animator;
    }
}
