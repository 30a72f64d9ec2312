/*
 * Plays a two-stage 3D flip around the vertical axis. startFlip turns the root about its centre
 * while pushing it back along Z. When that ends, FlipAnimationListener posts a ShowViewRunnable to
 * the view, which shows the view and turns it from 90 degrees to 0 or 180 while bringing it
 * forward. The static listener is told when the first stage ends, so setListener must be called
 * before that.
 */
package com.baidu.navisdk.ui.routeguide.subview.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.baidu.navisdk.util.common.LogUtil;

public class RouteFlipAnimator {

    /**
     * Shared by every flip; a later setListener call replaces it for all of them.
     */
    static FlipListener listener;

    /**
     * Turns about the root's midpoint, e.g. (540, 300) for a 1080 by 600 root; fill-after holds
     * the root at toDegrees once this 500 ms stage ends.
     */
    public static void startFlip(ViewGroup root, final View view, int position,float fromDegrees, float toDegrees) {
        final float centerX = root.getWidth() / 2.0f;
        final float centerY = root.getHeight() / 2.0f;
        Flip3DAnimation rotation =
                new Flip3DAnimation(fromDegrees, toDegrees, centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setRepeatMode(Animation.RESTART);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipAnimationListener(position, view));
        root.startAnimation(rotation);


    }

    static final class ShowViewRunnable implements Runnable {
        private final int position;
        private View view;

        public ShowViewRunnable(int position, View view) {
            this.position = position;
            this.view = view;
        }

        public void run() {
            // Uses the view's own size because this stage animates the view, not the root.
            final float centerX = view.getWidth() / 2.0f;
            final float centerY = view.getHeight() / 2.0f;
            Flip3DAnimation rotation;

            // A position above -1 ends at 180 degrees and takes focus; any other ends at 0. Both
            // start edge-on at 90.
            if (position > -1) {
                view.setVisibility(View.VISIBLE);
                view.requestFocus();
                rotation = new Flip3DAnimation(90, 180, centerX, centerY, 310.0f, false);
            } else {
                view.setVisibility(View.VISIBLE);
                rotation = new Flip3DAnimation(90, 0, centerX, centerY, 310.0f, false);
            }

            rotation.setDuration(500);
            rotation.setFillAfter(false);
            rotation.setRepeatMode(Animation.RESTART);
            rotation.setInterpolator(new DecelerateInterpolator());
            rotation.setAnimationListener(new ShowViewAnimationListener(this));

            view.startAnimation(rotation);
        }
    }

    private static final class FlipAnimationListener implements Animation.AnimationListener {

        private final int position;
        private View view;

        private FlipAnimationListener(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LogUtil.e("anim", "src onAnimationEnd");
            // Second half of the flip runs on the view itself
            view.post(new ShowViewRunnable(position, view));
            // Called right after the second stage is queued, not when it starts.
            listener.onFlipHalfDone();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    /**
     * The angle moves linearly between the two degree values and the Z offset between 0 and depth,
     * in a direction set by reverse.
     */
    private static class Flip3DAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float centerX;
        private final float centerY;
        private final float depth;

        private Camera camera;

        private final boolean reverse;

        public Flip3DAnimation(float fromDegrees, float toDegrees,
                               float centerX, float centerY, float depth, boolean reverse) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.centerX = centerX;
            this.centerY = centerY;
            this.depth = depth;
            this.reverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Created here, before the first applyTransformation uses it.
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            final float fromDegrees = this.fromDegrees;
            // Going from 0 to 90 at time 0.5 gives 45 degrees.
            float degrees = fromDegrees
                    + ((toDegrees - fromDegrees) * interpolatedTime);

            final float centerX = this.centerX;
            final float centerY = this.centerY;
            final Camera camera = this.camera;

            final Matrix matrix = t.getMatrix();
            camera.save();
            // With reverse, Z moves from 0 out to depth, e.g. 155 at time 0.5 with 310; otherwise
            // it moves from depth back to 0.
            if (reverse) {
                camera.translate(0, 0, depth * interpolatedTime);
            } else {
                camera.translate(0, 0, depth * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the centre to the origin before the camera matrix and back after turns the
            // view about its centre, not its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    public static void setListener(FlipListener listener1) {
        listener = listener1;
    }

    public interface FlipListener {
        void onFlipEnd();

        void onFlipHalfDone();
    }

}
