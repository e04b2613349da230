/*
 * Binds the three status images of HowToUse02Fragment through ButterKnife's ViewBinder contract:
 * bind looks up each id in the source and casts the view to the field's ImageView type, and unbind
 * sets the same three fields back to null.
 */
package jp.co.alvador.trimtab.y.android.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class HowToUse02Fragment$$ViewBinder<T extends HowToUse02Fragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // If the id is absent or the view has the wrong type, the lookup or cast fails, and the
        // quoted field description appears in the error.
        view = finder.findRequiredView(source, R.id.image_status_good_tutorial, "field 'goodImage'");
        target.goodImage = finder.castView(view, R.id.image_status_good_tutorial, "field 'goodImage'");
        view = finder.findRequiredView(source, R.id.image_status_fine_tutorial, "field 'fineImage'");
        target.fineImage = finder.castView(view, R.id.image_status_fine_tutorial, "field 'fineImage'");
        view = finder.findRequiredView(source, R.id.image_status_bad_tutorial, "field 'badImage'");
        target.badImage = finder.castView(view, R.id.image_status_bad_tutorial, "field 'badImage'");
    }

    @Override
    public void unbind(T target) {
        target.goodImage = null;
        target.fineImage = null;
        target.badImage = null;
    }
}
