/*
 * Shows a fixed status information layout without dimming the screen behind it and closes when the
 * OK button or the area outside is tapped. Click bindings are attached to the dialog window in
 * onCreateDialog and released in onDestroy.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class StatusInfoDialog extends BaseTrackingDialog {

    public static final String TAG = StatusInfoDialog.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_status_info);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ButterKnife.bind(this, dialog.getWindow().getDecorView());

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind call in onCreateDialog.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.text_btn_ok_status_info, R.id.outside_dialog_status_info})
    protected void onCloseClick() {
        dismiss();
    }
}
