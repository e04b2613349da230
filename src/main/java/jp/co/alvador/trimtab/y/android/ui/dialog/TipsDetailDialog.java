/*
 * Shows one tip as a dialog with its title, description and an illustration loaded from a URL.
 * newInstance saves the tip's int value in the fragment arguments, onCreate turns it back into a
 * TipCategory, and onCreateDialog inflates the layout, binds the views and fills them. Screen
 * views go out on each onStart, and closing sends a click event.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.co.alvador.trimtab.y.android.tips.TipCategory;
import jp.co.alvador.trimtab.y.android.power.white.R;

public class TipsDetailDialog extends BaseTrackingDialog {
    public static final String TAG = TipsDetailDialog.class.getSimpleName();

    /**
     * Bundle key for the tip's int value, written in newInstance and read in onCreate.
     */
    private static final String ARG_TIPS = "args_tips_id";

    public static TipsDetailDialog newInstance(final TipCategory tips) {
        TipsDetailDialog dialog = new TipsDetailDialog();

        Bundle args = new Bundle();
        // Only the int goes into the arguments, so the tip survives fragment recreation as long as
        // fromValue maps it back to the same category.
        args.putInt(ARG_TIPS, tips.getValue());
        dialog.setArguments(args);

        return dialog;
    }

    @Bind(R.id.text_tips_title_detail)
    TextView title;

    @Bind(R.id.image_tips_illustration)
    ImageView image;

    @Bind(R.id.text_tips_description_detail)
    TextView description;

    private TipCategory tips;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Must run before onCreateDialog, which reads tips.
        tips = TipCategory.fromValue(getArguments().getInt(ARG_TIPS));
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_tips_detail);
        // With the dim flag cleared, the screen behind the dialog is not darkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Binding to the decor view fills title, image and description, so it must come before the
        // lines that use them.
        ButterKnife.bind(this, dialog.getWindow().getDecorView());

        final Context context = getContext();

        title.setText(tips.getTitle(context));
        description.setText(tips.getDescription(context));
        // Glide is tied to the activity, and the illustration loads into image once fetched.
        Glide.with(getActivity())
                .load(tips.getIllustrationUrl())
                .into(image);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog becomes visible again, so a screen view is counted each time.
        trackScreen(R.string.ga_screen_tips_detail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Both the close button and the outside area end up here.
     */
    @OnClick({R.id.btn_close_tips_detail, R.id.outside_dialog_tips_detail})
    protected void onCloseClick() {
        dismiss();
        trackEvent(R.string.ga_category_tips_detail, R.string.ga_action_click, R.string.ga_label_close);
    }
}
