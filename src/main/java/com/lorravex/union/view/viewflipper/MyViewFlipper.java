/*
 * A ViewFlipper that cycles notice items upward, using push-up in and out animations of 1000 ms
 * each. Flips are 2500 ms apart. setViews replaces all children and starts automatic flipping only
 * when there is more than one item.
 */
package com.lorravex.union.view.viewflipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.lorravex.union.R;
import com.lorravex.union.module.home.view.ScrollNoticeViewItem;

import java.util.List;

public class MyViewFlipper extends ViewFlipper{

    public MyViewFlipper(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(final Context context, AttributeSet attrs, int defStyle){
        setFlipInterval(2500);

        Animation animation_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
        animation_in.setDuration(1000);
        setInAnimation(animation_in);

        Animation animation_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
        animation_out.setDuration(1000);
        setOutAnimation(animation_out);
    }

    /**
     * Example: 3 items are all added and flipping starts. 1 item stops flipping, so it stays
     * still. 0 items returns after clearing, leaving the flipper empty and the flipping state as
     * it was.
     */
    public void setViews(List<ScrollNoticeViewItem> views){
        removeAllViews();
        int size = views.size();
        if(0 == size){
            return;
        }
        for(int i=0; i<size; i++){
            addView(views.get(i));
        }
        if(1 == size){
            stopFlipping();
        }else{
            startFlipping();
        }
    }
}
