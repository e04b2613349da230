/*
 * Gives the framework's SlidingDrawer the toggle, open-state and close calls the menu code uses,
 * each passing straight to one framework call; toggle and closeMenu animate rather than jump, and
 * isMenuOpen reports the framework's opened state.
 */
package jp.co.alvador.trimtab.y.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The framework's sliding drawer, with the menu names the screens use for its state.
 */
@SuppressWarnings("deprecation")
public class SlidingDrawerBase extends SlidingDrawer {

    /**
     * Used when the drawer is inflated from a layout, where the framework reads its handle and
     * content from attrs.
     */
    public SlidingDrawerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Animated like the framework's own tap on the handle. ToolbarWithMenu toggles on a release over
     * the handle, after the framework has begun a drag there; the animation ends that drag, so the
     * menu buttons get their taps afterwards.
     */
    @Override
    public void toggle() {
        animateToggle();
    }

    public boolean isMenuOpen() {
        return isOpened();
    }

    public void closeMenu() {
        animateClose();
    }
}
