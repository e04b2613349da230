/*
 * Binds the five indicator images of MetaboIndicatorView through ButterKnife's ViewBinder
 * contract. bind looks up each id in the source, casts the view to ImageView and stores it in the
 * field with the same number, 1 to 5. unbind sets all five fields back to null.
 */
package jp.co.alvador.trimtab.y.android.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class MetaboIndicatorView$$ViewBinder<T extends MetaboIndicatorView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // inflated layout, and castView fails the same way when the view is not an ImageView.
        view = finder.findRequiredView(source, R.id.img_metabo_indicator_1, "field 'mImageViewIndicator1'");
        target.mImageViewIndicator1 = finder.castView(view, R.id.img_metabo_indicator_1, "field 'mImageViewIndicator1'");
        view = finder.findRequiredView(source, R.id.img_metabo_indicator_2, "field 'mImageViewIndicator2'");
        target.mImageViewIndicator2 = finder.castView(view, R.id.img_metabo_indicator_2, "field 'mImageViewIndicator2'");
        view = finder.findRequiredView(source, R.id.img_metabo_indicator_3, "field 'mImageViewIndicator3'");
        target.mImageViewIndicator3 = finder.castView(view, R.id.img_metabo_indicator_3, "field 'mImageViewIndicator3'");
        view = finder.findRequiredView(source, R.id.img_metabo_indicator_4, "field 'mImageViewIndicator4'");
        target.mImageViewIndicator4 = finder.castView(view, R.id.img_metabo_indicator_4, "field 'mImageViewIndicator4'");
        view = finder.findRequiredView(source, R.id.img_metabo_indicator_5, "field 'mImageViewIndicator5'");
        target.mImageViewIndicator5 = finder.castView(view, R.id.img_metabo_indicator_5, "field 'mImageViewIndicator5'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, the indicator fields are null, so redrawing the indicators would throw
        // until the view is bound again.
        target.mImageViewIndicator1 = null;
        target.mImageViewIndicator2 = null;
        target.mImageViewIndicator3 = null;
        target.mImageViewIndicator4 = null;
        target.mImageViewIndicator5 = null;
    }
}
