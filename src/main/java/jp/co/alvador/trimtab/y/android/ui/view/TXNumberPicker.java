/*
 * Recolors parts of the stock number picker that NumberPicker keeps in private fields, reaching
 * them by reflection on NumberPicker itself. One setter swaps the selection divider for a solid
 * ColorDrawable. The other recolors both the wheel paint and the child EditText so drawn and
 * edited numbers match. The two setters are independent and neither stores the color, so each must
 * be called again if a new color is wanted.
 */
package jp.co.alvador.trimtab.y.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class TXNumberPicker extends NumberPicker{
    public TXNumberPicker(Context context) {
        super(context);
    }

    public TXNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Replaces the private divider drawable of NumberPicker via reflection.
    public void setDividerColor(int color) {
        // getDeclaredFields on NumberPicker.class, not getClass(), is needed because declared
        // fields exclude inherited ones and the field lives on the framework class.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : pickerFields) {
            // If no field has this name the loop ends without any change and the caller is not
            // told.
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(this, new ColorDrawable(color));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first matching field.
                break;
            }
        }
    }

    // Sets the color of the wheel paint and the input text; returns whether it succeeded.
    public boolean setSelectorColor(int color) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Only the first EditText child is used, since success returns at once; if reflection
            // throws, the loop goes on to later children.
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(this)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Forces a redraw so the wheel picks up the changed paint color.
                    this.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                } catch (IllegalAccessException e) {
                } catch (IllegalArgumentException e) {
                }
            }
        }
        // Reached when there is no EditText child or every reflective attempt threw.
        return false;
    }
}
