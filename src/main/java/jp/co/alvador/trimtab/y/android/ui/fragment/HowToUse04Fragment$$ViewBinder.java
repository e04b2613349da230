/*
 * Fulfils ButterKnife's ViewBinder contract for HowToUse04Fragment: bind finds the centre icon and
 * the four indicator containers by id as plain Views, and unbind clears the same five fields to
 * null.
 */
package jp.co.alvador.trimtab.y.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class HowToUse04Fragment$$ViewBinder<T extends HowToUse04Fragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.iconImage = finder.findRequiredView(source, R.id.image_tutorial_center_icon, "field 'iconImage'");
        // The containers map in order to indicator ids 01 to 04: battery, storage, app usage,
        // popularity. A missing view fails with the quoted field name.
        target.batteryContainer = finder.findRequiredView(source, R.id.container_tutorial_indicator_01, "field 'batteryContainer'");
        target.storageContainer = finder.findRequiredView(source, R.id.container_tutorial_indicator_02, "field 'storageContainer'");
        target.appUsageContainer = finder.findRequiredView(source, R.id.container_tutorial_indicator_03, "field 'appUsageContainer'");
        target.popularityContainer = finder.findRequiredView(source, R.id.container_tutorial_indicator_04, "field 'popularityContainer'");
    }

    @Override
    public void unbind(T target) {
        target.iconImage = null;
        target.batteryContainer = null;
        target.storageContainer = null;
        target.appUsageContainer = null;
        target.popularityContainer = null;
    }
}
