package digital.bizapp.showcase;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout width, not its height as the field names say, from a start value to a
 * target value.
 */
public class ResizeAnimation extends Animation {

    private View view;
    /**
     * Both fields hold widths despite their names; they are set only through setParams.
     */
    private int deltaHeight; // distance between start and end width
    private int startHeight; // width of the view at the start


    public ResizeAnimation(View view) {
        this.view = view;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Example: start 100, target 300 gives delta 200; at interpolatedTime 0.5 the width is 200
        // px.
        view.getLayoutParams().width = (int) (startHeight + deltaHeight * interpolatedTime);
        view.requestLayout();
    }

    /**
     * Must be called before the animation starts; otherwise both fields stay 0 and the width is
     * forced to 0.
     */
    public void setParams(int startWidth, int targetWidth) {

        this.startHeight = startWidth;
        this.deltaHeight = targetWidth - this.startHeight;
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
