/*
 * Click handler for one task's kill button. It holds the adapter and the position captured at bind
 * time, and on click passes both to TaskAdapter.dispatchItemClick.
 */
package jp.co.alvador.trimtab.y.android.ui.adapter;

import android.view.View;

final class TaskClickListener implements View.OnClickListener {
    private final TaskAdapter adapter;
    private final int position;

    private TaskClickListener(TaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(TaskAdapter adapter, int position) {
        return new TaskClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.dispatchItemClick(position, view);
    }
}
