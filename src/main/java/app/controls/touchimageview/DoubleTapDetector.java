/*
 * Double-tap zoom for a TouchImageView: the detector registers itself as its own double-tap
 * listener and, on a double tap, switches the image between zoom 1 and zoom 2 using the tap
 * coordinates. Long press is turned off, and single taps and the inner double-tap events are left
 * unconsumed.
 */
package app.controls.touchimageview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapDetector extends GestureDetector implements GestureDetector.OnDoubleTapListener {

    private final TouchImageView imageView;

    DoubleTapDetector(Context context, TouchImageView imageView) {
        super(context, new GestureListener());
        this.imageView = imageView;
        setOnDoubleTapListener(this);
        setIsLongpressEnabled(false);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        final TouchImageView imageView = this.imageView;
        if(imageView == null) {
            return false;
        }

        try {
            // The compare is exact, so a zoom of 1.5 or 0.99 goes back to 1 and only exactly 1
            // goes to 2; any exception from reading or setting the zoom is dropped and the tap
            // still counts as consumed.
            final float viewZoom = imageView.getCurrentZoom();
            final float x = event.getX();
            final float y = event.getY();
            // Toggle between the original size and a 2x zoom
            imageView.setZoom(Float.compare(viewZoom, 1) == 0 ? 2 : 1, x, y, true);
        }
        catch (Exception ignored) {
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    //========================================================================================

    private static class GestureListener extends SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }
    }

}
