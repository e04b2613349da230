/*
 * Click handler for one app row. It holds the adapter and the position captured at bind time, and
 * on click passes the view and position to AppMetaboAdapter.dispatchItemClick.
 */
package jp.co.alvador.trimtab.y.android.ui.adapter;

import android.view.View;

final class MetaboClickListener implements View.OnClickListener {
    private final AppMetaboAdapter adapter;
    private final int position;

    private MetaboClickListener(AppMetaboAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(AppMetaboAdapter adapter, int position) {
        return new MetaboClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.dispatchItemClick(position, view);
    }
}
