/*
 * Runs a swipeable intro over the drawables in array, then hands over to LoginActivity after a
 * left swipe on the last one. Three TextViews in a ViewFlipper are reused as a ring, and
 * currentIndex tracks the logical page. Before each flip, toNext or toLast repaints the view that
 * is neither on screen nor about to appear. onTouch turns horizontal swipes longer than POS pixels
 * into these steps.
 */
package com.melvitix.societyinsure.pab;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melvitix.societyinsure.R;

public class GuideActivity extends BaseActivity implements View.OnTouchListener {
    private float touchDownX;
    private float touchUpX;
    private ViewFlipper viewFlipper;
    private TextView tv_now;
    private TextView tv_next;
    private TextView tv_last;
    private int length;
    /**
     * Minimum horizontal travel, in the pixels MotionEvent.getX reports, for a touch to count as a
     * swipe. Shorter moves are ignored.
     */
    private final int POS = 100;

    private final int array[] = {R.drawable.splishonetext,
            R.drawable.splishtwotext};

    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        length = array.length;
        viewFlipper = (ViewFlipper) findViewById(R.id.guide_vf);
        viewFlipper.setOnTouchListener(this);
        tv_now = (TextView) findViewById(R.id.guide_vf_now);
        tv_next = (TextView) findViewById(R.id.guide_vf_next);

        tv_last = (TextView) findViewById(R.id.guide_vf_last);
        currentIndex = 0;

        tv_now.setBackgroundResource(array[0]);
        tv_next.setBackgroundResource(array[1]);
        // tv_last holds the page before the first, array[length - 1], so the ring wraps. With two
        // drawables, tv_next and tv_last both start on array[1].
        tv_last.setBackgroundResource(array[length - 1]);

    }

    /**
     * Wraps an index into 0..length-1. With length 2, -1 gives 1, 2 gives 0 and 3 gives 1.
     */
    private int getCurrentIndex(int index) {
        if (index < 0) {
            return length - 1;
        }
        return index % length;
    }

    private void toNext() {
        currentIndex = getCurrentIndex(++currentIndex);
        // getCurrentView is still the pre-flip view, because onTouch calls this before showNext.
        // Each case fills the view two steps ahead in the cycle now, next, last with the page
        // after the new currentIndex.
        switch (viewFlipper.getCurrentView().getId()) {
            case R.id.guide_vf_last:
                tv_next.setBackgroundResource(array[getCurrentIndex(currentIndex + 1)]);
                break;

            case R.id.guide_vf_next:
                tv_now.setBackgroundResource(array[getCurrentIndex(currentIndex + 1)]);
                break;

            case R.id.guide_vf_now:
                tv_last.setBackgroundResource(array[getCurrentIndex(currentIndex + 1)]);
                break;
        }
    }

    private void toLast() {
        currentIndex = getCurrentIndex(--currentIndex);
        // Mirror of toNext: it fills the view two steps back with the page before the new
        // currentIndex.
        switch (viewFlipper.getCurrentView().getId()) {
            case R.id.guide_vf_last:
                tv_now.setBackgroundResource(array[getCurrentIndex(currentIndex - 1)]);
                break;

            case R.id.guide_vf_next:
                tv_last.setBackgroundResource(array[getCurrentIndex(currentIndex - 1)]);
                break;

            case R.id.guide_vf_now:
                tv_next.setBackgroundResource(array[getCurrentIndex(currentIndex - 1)]);
                break;
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            // Returning true for ACTION_DOWN is what lets this listener receive the matching
            // ACTION_UP.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpX = event.getX();
            // A right swipe goes back only when not on the first page; on the first page it does
            // nothing.
            if (touchUpX - touchDownX > POS && currentIndex != 0) {
                toLast();
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
                viewFlipper.showPrevious();
            } else if (touchDownX - touchUpX > POS) {
                // A left swipe on the last page leaves the intro instead of wrapping to the first
                // page.
                if (currentIndex == length - 1) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    toNext();
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
                    viewFlipper.showNext();
                }

            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
