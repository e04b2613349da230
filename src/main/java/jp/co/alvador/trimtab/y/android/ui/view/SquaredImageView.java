/*
 * ImageView that measures its height with the same spec as its width.
 */
package jp.co.alvador.trimtab.y.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 1:1の比率を維持する為のカスタムView.
 *
 */
public class SquaredImageView extends ImageView {
    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed twice: with a width of exactly 100px, the height spec is also
        // exactly 100px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
