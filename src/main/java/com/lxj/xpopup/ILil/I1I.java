package com.lxj.xpopup.ILil;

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
public abstract class I1I {
    public int I丨L=0;
    public View I1I_3;
    public PopupInfo Ilil;
    /**
     * True between an attached animator's start and end callbacks; only animators passed through
     * the two helpers below update it.
     */
    protected boolean BelmeVia_5=false;
    public boolean ILil=false;


    public I1I(View target,int duration) {
        this(target,duration,null);
    }

    public I1I(View target,int duration, PopupInfo popupInfo){
        this.I1I_3=target;
        this.I丨L=duration;
        this.Ilil=popupInfo;
    }

    public abstract void I1I();

    public abstract void BelmeVia();

    public abstract void ILil();

    /**
     * set listener for animator, so that it can track the state of the animation.
     * @param animator
     */
    protected ViewPropertyAnimator Ilil(ViewPropertyAnimator animator){
        // setListener replaces any listener set earlier on this ViewPropertyAnimator, so only the
        // running-state tracking stays attached.
        animator.setListener((new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    BelmeVia_5 =false;
                }

            @Override
            public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    BelmeVia_5 =true;
                }
        }));

        return animator;
    }
    /**
     * Unlike the ViewPropertyAnimator helper, this strips every listener already on the animator
     * first, so listeners added by callers before this call are lost; add extra ones afterwards.
     */
    protected ValueAnimator I丨L(ValueAnimator animator){
        animator.removeAllListeners();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    BelmeVia_5 =false;
                }

            @Override
            public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    BelmeVia_5 =true;
                }
        });

        return animator;
    }
}
