/*
 * Offers to share the app's store link through one of two services, then closes and logs the
 * choice. Both share paths build the same text, the app name followed by a store URL with a
 * per-service referrer, encode it and pass it to ShareUtils. A share can grant a reward whose
 * state is kept in ActionCountPreferences.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.alvador.trimtab.android.util.ShareUtils;
import jp.co.alvador.trimtab.y.android.preference.ActionCountPreferences;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.power.white.R;

public class SnsShareDialog extends BaseTrackingDialog {

    public static final String TAG = SnsShareDialog.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_sns_share);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ButterKnife.bind(this, dialog.getWindow().getDecorView());

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        trackScreen(R.string.ga_screen_tell_friends);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_share_line)
    protected void onLineClick() {

        Context context = getActivity().getApplicationContext();

        // Here the reward is granted only when the share helper reports success; the dialog closes
        // either way.
        if (ShareUtils.shareToLine(context, Uri.encode(buildShareText(context, "utm_source%3Dlineshare")))) {
            grantShareReward();
        }

        dismiss();
        trackEvent(R.string.ga_category_tell_friends, R.string.ga_action_click, R.string.ga_label_line);
    }

    @OnClick(R.id.btn_share_twitter)
    protected void onTwitterClick() {
        Context context = getActivity().getApplicationContext();
        // The helper's result is not read here, so grantShareReward runs every time this handler
        // does.
        ShareUtils.shareToTwitter(context, Uri.encode(buildShareText(context, "utm_source%3Dtwittershare")));
        grantShareReward();
        dismiss();
        trackEvent(R.string.ga_category_tell_friends, R.string.ga_action_click, R.string.ga_label_twitter);
    }

    @OnClick({R.id.btn_close_sns_share, R.id.outside_dialog_sns_share})
    protected void onCloseClick() {
        trackEvent(R.string.ga_category_tell_friends, R.string.ga_action_click, R.string.ga_label_close);
        dismiss();
    }

    /**
     * Returns the app name, a space and a store URL built from this app's own package id and the
     * referrer, which is inserted as given.
     */
    private String buildShareText(Context context, String referrer) {
        String urlFormat = "https://play.google.com/store/apps/details?id=%s&referrer=%s";
        return String.format("%s %s",
                getString(R.string.share_app_name),
                String.format(urlFormat, context.getPackageName(), referrer));
    }

    private void grantShareReward() {
        ActionCountPreferences actionPreferences = ActionCountPreferences.create(getActivity());

        // Only a stored count of 0 grants the reward, and this method then sets it to 1, so
        // repeated shares grant nothing more.
        if (0 == actionPreferences.getSnsShareCount()) {
            Data.getInstance().updateOjiCollectionCount(getActivity(), 14L, 1);
            actionPreferences.setSnsShareCount(1);
        }
    }
}
