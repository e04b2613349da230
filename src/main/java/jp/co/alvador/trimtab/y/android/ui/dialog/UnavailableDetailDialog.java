/*
 * Shows an explanation that a feature is unavailable, with a link to the terms screen and two ways
 * to close. It needs no arguments, so newInstance only builds the fragment. Each onStart logs a
 * screen view, and each click logs an event before it acts.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.android.ui.activity.TermsActivity;

public class UnavailableDetailDialog extends BaseTrackingDialog {
    public static final String TAG = UnavailableDetailDialog.class.getSimpleName();

    public static UnavailableDetailDialog newInstance() {
        return new UnavailableDetailDialog();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_unavailable_detail);
        // The screen behind stays undimmed, as in the tips dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Binding hooks up the click handlers, which is all this dialog binds.
        ButterKnife.bind(this, dialog.getWindow().getDecorView());

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        trackScreen(R.string.ga_screen_unavailable_read_more);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.text_open_terms)
    protected void onOpenTermClick() {
        trackEvent(R.string.ga_category_unavailable_read_more, R.string.ga_action_click, R.string.ga_label_terms);
        // The dialog is not dismissed here, so it is still showing when the user returns from the
        // terms screen.
        startActivity(TermsActivity.createIntent(getActivity(), true));
    }

    @OnClick({R.id.outside_dialog_unavailable_detail, R.id.text_btn_close_unavailable_detail})
    protected void onCloseClick() {
        // The event goes out before dismiss, while the fragment still has its activity for the
        // tracker lookup.
        trackEvent(R.string.ga_category_unavailable_read_more, R.string.ga_action_click, R.string.ga_label_close);
        dismiss();
    }
}
