/*
 * Click handler for one badge row. It holds the adapter and the position captured at bind time,
 * and on click passes the view and position to OjiCollectionAdapter.dispatchItemClick.
 */
package jp.co.alvador.trimtab.y.android.ui.adapter;

import android.view.View;

final class BadgeClickListener implements View.OnClickListener {
    private final OjiCollectionAdapter adapter;
    private final int position;

    private BadgeClickListener(OjiCollectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(OjiCollectionAdapter adapter, int position) {
        return new BadgeClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.dispatchItemClick(position, view);
    }
}
