/*
 * Custom LinearLayout that shows an integer value as a row of five indicator images: the first
 * value images use numbered on drawables, and the rest use the shared off drawable. The value
 * starts from the indicatorValue XML attribute and can be changed later through setValue. Both
 * paths redraw through updateIndicators, which needs the images that ButterKnife binds in
 * initView.
 */
package jp.co.alvador.trimtab.y.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class MetaboIndicatorView extends LinearLayout {

    @Bind(R.id.img_metabo_indicator_1)
    ImageView mImageViewIndicator1;

    @Bind(R.id.img_metabo_indicator_2)
    ImageView mImageViewIndicator2;

    @Bind(R.id.img_metabo_indicator_3)
    ImageView mImageViewIndicator3;

    @Bind(R.id.img_metabo_indicator_4)
    ImageView mImageViewIndicator4;

    @Bind(R.id.img_metabo_indicator_5)
    ImageView mImageViewIndicator5;

    private int value;

    public MetaboIndicatorView(Context context) {
        this(context, null);
    }

    public MetaboIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetaboIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor chains here, so initView runs once per instance; an instance built
        // from code passes null attrs and a style of 0.
        initView(attrs, defStyleAttr);
    }

    public int getValue() {
        return value;
    }

    /**
     * Accepts any int without clamping: a value below 1 lights no image, and a value above 5
     * lights all five.
     */
    public void setValue(int value) {
        this.value = value;
        updateIndicators();
    }

    private void initView(AttributeSet attrs, int defStyle) {
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout, so the images become its children and exist before
        // ButterKnife.bind searches for them.
        inflater.inflate(R.layout.view_metabo_indicator, this);

        ButterKnife.bind(this);

        if (attrs == null) {
            value = 0;
        }

        // The styleable comes from a different R class than the layout and drawables. An unset
        // indicatorValue reads as 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                jp.co.alvador.trimtab.y.android.R.styleable.MetaboIndicatorView, defStyle, 0);
        value = typedArray.getInt(
                jp.co.alvador.trimtab.y.android.R.styleable.MetaboIndicatorView_indicatorValue, 0);
        // Returns the TypedArray to the framework for reuse; it must not be read after this call.
        typedArray.recycle();

        updateIndicators();
    }

    /**
     * Image k uses metabo_indicator_on_k when value >= k and metabo_indicator_off otherwise. For
     * value 3, images 1 to 3 get on_1, on_2 and on_3, and images 4 and 5 get off.
     */
    private void updateIndicators() {
        if (value < 1) {
            mImageViewIndicator1.setImageResource(R.drawable.metabo_indicator_off);
        } else {
            mImageViewIndicator1.setImageResource(R.drawable.metabo_indicator_on_1);
        }
        if (value < 2) {
            mImageViewIndicator2.setImageResource(R.drawable.metabo_indicator_off);
        } else {
            mImageViewIndicator2.setImageResource(R.drawable.metabo_indicator_on_2);
        }
        if (value < 3) {
            mImageViewIndicator3.setImageResource(R.drawable.metabo_indicator_off);
        } else {
            mImageViewIndicator3.setImageResource(R.drawable.metabo_indicator_on_3);
        }
        if (value < 4) {
            mImageViewIndicator4.setImageResource(R.drawable.metabo_indicator_off);
        } else {
            mImageViewIndicator4.setImageResource(R.drawable.metabo_indicator_on_4);
        }
        if (value < 5) {
            mImageViewIndicator5.setImageResource(R.drawable.metabo_indicator_off);
        } else {
            mImageViewIndicator5.setImageResource(R.drawable.metabo_indicator_on_5);
        }

    }
}
