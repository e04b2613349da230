/*
 * Toolbar drawer that toggles open or closed when a tap ends on its arrow button, and animates an
 * arrow icon as it moves. The constructors register SlidingDrawerBase open and close listeners
 * that run the two rotate methods. Each rotation turns one of two stacked arrow images half a turn
 * over 300 ms, then hides it and shows the other. Every touch looks the button up again and
 * refreshes a shared hit rectangle before deciding whether to toggle or pass the event on.
 */
package jp.co.alvador.trimtab.y.android.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class ToolbarWithMenu extends SlidingDrawerBase {

    /**
     * Reused on every touch; starts empty, so it contains no point until the arrow button is
     * found.
     */
    Rect hitRect = new Rect();
    View arrowButton;
    
    public ToolbarWithMenu(Context context, AttributeSet attr) {
        super(context, attr);
        initListeners();
    }
    
    public ToolbarWithMenu(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initListeners();
    }
    
    public ToolbarWithMenu(Context context) {
        // Delegates to the two-argument constructor so listeners are registered exactly once.
        this(context, null);
    }

    // Toggles the drawer when the touch is released over the arrow button.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        
        // getHitRect gives bounds in the button's parent coordinates, which match the event's x
        // and y only when that parent is this view; if the button is missing the previous
        // rectangle is kept.
        arrowButton = findViewById(R.id.btn_arrow); 
        if(arrowButton != null) {
            arrowButton.getHitRect(hitRect);        
        }
        
        // Only a release inside the button toggles and reports handled; down, move and releases
        // elsewhere go to SlidingDrawerBase.
        if (event.getAction() == MotionEvent.ACTION_UP 
                && hitRect.contains((int)event.getX(), (int)event.getY())) {
            toggle();
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    private void initListeners() {
        setOnDrawerOpenListener(() -> rotateArrowUp());
        setOnDrawerCloseListener(() -> rotateArrowDown());
    }
    
    final void rotateArrowUp() {
        final View arrowDown = findViewById(R.id.image_arrow_down);
        final View arrowUp = findViewById(R.id.image_arrow_up);
        // Rotates -180 degrees about the down arrow's centre in its own pixels, e.g. a 48 by 48
        // view pivots at 24,24.
        final RotateAnimation animation = new RotateAnimation(0, -180, arrowDown.getWidth() / 2, arrowDown.getHeight() / 2 );
        animation.setDuration(300L);
        animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) { }
                public void onAnimationRepeat(Animation a) { }
                public void onAnimationEnd(Animation a) {
                    // The animation does not keep its end state, so swapping visibility here
                    // leaves the other image showing instead.
                    arrowDown.setVisibility(View.INVISIBLE);
                    arrowUp.setVisibility(View.VISIBLE);
                }
            });
        arrowDown.startAnimation(animation);
    }

    final void rotateArrowDown() {
        final View arrowDown = findViewById(R.id.image_arrow_down);
        final View arrowUp = findViewById(R.id.image_arrow_up);
        // Mirror of rotateArrowUp: the up image turns +180 degrees about its centre, then yields
        // to the down image.
        final RotateAnimation animation = new RotateAnimation(0, 180, arrowUp.getWidth() / 2,  arrowUp.getHeight() / 2);
        animation.setDuration(300L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) { }
                public void onAnimationRepeat(Animation a) { }
                public void onAnimationEnd(Animation a) {
                    arrowUp.setVisibility(View.INVISIBLE);
                    arrowDown.setVisibility(View.VISIBLE);
                }
            });
        arrowUp.startAnimation(animation);
    }

    
}
