package digital.bizapp.showcase;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout width from a start value to a target value.
 */
public class ResizeAnimation extends Animation {

    private View view;
    /**
     * Both fields are set only through setParams.
     */
    private int deltaWidth; // distance between start and end width
    private int startWidth; // width of the view at the start


    public ResizeAnimation(View view) {
        this.view = view;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Example: start 100, target 300 gives delta 200; at interpolatedTime 0.5 the width is 200
        // px.
        view.getLayoutParams().width = (int) (startWidth + deltaWidth * interpolatedTime);
        view.requestLayout();
    }

    /**
     * Must be called before the animation starts; otherwise both fields stay 0 and the width is
     * forced to 0.
     */
    public void setParams(int startWidth, int targetWidth) {

        this.startWidth = startWidth;
        this.deltaWidth = targetWidth - this.startWidth;
    }

    // animation duration
    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    @Override
    public boolean willChangeBounds() {
        // Returns true because the view's size changes during the animation.
        return true;
    }
}
