/*
 * Fulfils ButterKnife's ViewBinder contract for HowToUse03Fragment: bind looks up the bad, fine
 * and good sample rows by id as plain Views with no cast, and unbind clears those three fields to
 * null.
 */
package jp.co.alvador.trimtab.y.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class HowToUse03Fragment$$ViewBinder<T extends HowToUse03Fragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.rowBad = finder.findRequiredView(source, R.id.container_row_sample_bad, "field 'rowBad'");
        target.rowFine = finder.findRequiredView(source, R.id.container_row_sample_fine, "field 'rowFine'");
        target.rowGood = finder.findRequiredView(source, R.id.container_row_sample_good, "field 'rowGood'");
    }

    @Override
    public void unbind(T target) {
        target.rowBad = null;
        target.rowFine = null;
        target.rowGood = null;
    }
}
