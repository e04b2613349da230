/*
 * Callback for a click on a list item, receiving the clicked view and its position.
 */
package jp.co.alvador.trimtab.y.android.ui.listener;

import android.view.View;

public interface OnItemClickListener {
  void onItemClick(View view, int position);
}
