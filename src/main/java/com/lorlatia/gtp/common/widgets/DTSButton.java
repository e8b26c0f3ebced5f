/*
 * Supplies the flip animators for a DTSWidget: the inherited frontView swings up and away while
 * backView swings in from below. Each animator runs for 500 ms. The front view scales X from 1 to
 * 0.8, rises 120 px, turns from 10 to 90 degrees about the X axis and fades out. The back view
 * scales X from 0.9 to 1, turns from -90 to 0 degrees and stays fully opaque.
 */
package com.lorlatia.gtp.common.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.lorlatia.gtp.common.App;

public class DTSButton extends DTSWidget {

    public DTSButton(Context context) {
        super(context);
    }

    public DTSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DTSButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void loadAnimations(Context ctx){
        App.getInstance();
        // The tablet and phone sets differ only in where the back view comes to rest: translationY
        // goes from 40 to 5 on tablets and from 40 to -10 on phones.
        if(App.isTablet(ctx)){
            loadAnimationsTablet();
        }else{
            scaleAnimOut = ObjectAnimator.ofFloat(frontView,"scaleX",1f,0.8f);
            scaleAnimOut.setDuration(500);
            translateOut = ObjectAnimator.ofFloat(frontView,"translationY",0,-120);
            translateOut.setDuration(500);
            rotateOut = ObjectAnimator.ofFloat(frontView,"rotationX",10,90);
            rotateOut.setDuration(500);
            fadeOut = ObjectAnimator.ofFloat(frontView,"alpha",1.0f,0.0f);
            fadeOut.setDuration(500);

            scaleAnimIn = ObjectAnimator.ofFloat(backView,"scaleX",0.9f,1.0f);
            scaleAnimIn.setDuration(500);
            translateIn = ObjectAnimator.ofFloat(backView,"translationY",40,-10);
            translateIn.setDuration(500);
            rotateIn = ObjectAnimator.ofFloat(backView,"rotationX",-90,0);
            rotateIn.setDuration(500);
            // Animating alpha from 1.0 to 1.0 keeps the back view fully opaque for the whole flip.
            fadeIn = ObjectAnimator.ofFloat(backView,"alpha",1.0f,1.0f);
            fadeIn.setDuration(500);
        }
    }


    private void loadAnimationsTablet(){
        scaleAnimOut = ObjectAnimator.ofFloat(frontView,"scaleX",1f,0.8f);
        scaleAnimOut.setDuration(500);
        translateOut = ObjectAnimator.ofFloat(frontView,"translationY",0,-120);
        translateOut.setDuration(500);
        rotateOut = ObjectAnimator.ofFloat(frontView,"rotationX",10,90);
        rotateOut.setDuration(500);
        fadeOut = ObjectAnimator.ofFloat(frontView,"alpha",1.0f,0.0f);
        fadeOut.setDuration(500);

        scaleAnimIn = ObjectAnimator.ofFloat(backView,"scaleX",0.9f,1.0f);
        scaleAnimIn.setDuration(500);
        translateIn = ObjectAnimator.ofFloat(backView,"translationY",40,5);
        translateIn.setDuration(500);
        rotateIn = ObjectAnimator.ofFloat(backView,"rotationX",-90,0);
        rotateIn.setDuration(500);
        fadeIn = ObjectAnimator.ofFloat(backView,"alpha",1.0f,1.0f);
        fadeIn.setDuration(500);
    }
}
