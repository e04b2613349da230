/*
 * Click handler for one tip row. It holds the adapter and the position captured at bind time, and
 * on click passes both to TipsAdapter.dispatchItemClick.
 */
package jp.co.alvador.trimtab.y.android.ui.adapter;

import android.view.View;

final class TipsClickListener implements View.OnClickListener {
    private final TipsAdapter adapter;
    private final int position;

    private TipsClickListener(TipsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(TipsAdapter adapter, int position) {
        return new TipsClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.dispatchItemClick(position, view);
    }
}
