/*
 * Shows page dots as a row of radio buttons that the user cannot tap. setPageCount rebuilds one
 * button per page and then selects the first. setCurrentPosition checks the button for a page, and
 * RadioGroup unchecks the previously checked one. Both methods share pageCount, so setPageCount
 * must run first; until then pageCount is 0 and every position is ignored.
 */
package jp.co.alvador.trimtab.y.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class ViewPagerIndicator extends RadioGroup {
    
    /**
     * Number of buttons built by the last setPageCount; 0 before any call.
     */
    private int pageCount;

    public ViewPagerIndicator(Context context) {
        super(context);
    }
    
    public ViewPagerIndicator(Context context, AttributeSet attr) {
        super(context, attr);
       
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
    
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Drops old buttons so the child count always equals pageCount.
        removeAllViews();
        
        Context context = getContext();
        
        for(int i = 0; i < pageCount; i++) {
            final RadioButton button = new RadioButton(context);
            // Neither focusable nor clickable, so the checked dot changes only through
            // setCurrentPosition.
            button.setFocusable(false);
            button.setClickable(false);
            
            // Below API 17 the drawable is loaded here and the button is sized to its intrinsic
            // width and height; newer versions take the resource id directly.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final Drawable buttonDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.selector_view_pager_indicator, null);
                
                button.setButtonDrawable(buttonDrawable);
                
                LinearLayout.LayoutParams params = generateDefaultLayoutParams();
                params.width = buttonDrawable.getIntrinsicWidth();
                params.height = buttonDrawable.getIntrinsicHeight();
                
                button.setLayoutParams(params);
                
            } else {
                button.setButtonDrawable(R.drawable.selector_view_pager_indicator);
            }
            
            addView(button);
            
        }
        // -1 clamps to 0, selecting the first dot; with zero pages nothing is checked.
        setCurrentPosition(-1);
    }
    
    // Clamps the position to the page range before checking the matching button.
    public void setCurrentPosition(int position) {
        // With pageCount 5, position 7 becomes 4 and -3 becomes 0; with pageCount 0 any position
        // ends as -1.
        if(position >= pageCount) position = pageCount - 1;
        if(position < 0) position = pageCount > 0 ? 0 : -1;
        
        // Skips checking when there are no buttons.
        if(position >= 0 && position < pageCount) {
            ((RadioButton) getChildAt(position)).setChecked(true);
        }
    }
    
}
