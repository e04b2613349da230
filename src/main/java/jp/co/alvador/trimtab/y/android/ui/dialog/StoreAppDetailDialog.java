/*
 * Shows one recommended app from an AppItem passed in the arguments, with its icon, name and
 * category label, and offers to open its store page or close. newInstance parcels the item and
 * onCreate unparcels it. onCreateDialog then binds the views and fills them straight from that
 * item, so item must be set before the dialog is built. Screen views and button clicks are logged
 * with trackScreen and trackEvent.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.co.alvador.trimtab.android.util.ShareUtils;
import jp.co.alvador.trimtab.y.android.model.AppItem;
import jp.co.alvador.trimtab.y.android.model.Category;
import jp.co.alvador.trimtab.y.android.power.white.R;

public class StoreAppDetailDialog extends BaseTrackingDialog {

    public static final String TAG = StoreAppDetailDialog.class.getSimpleName();

    private static final String ARGS_APP_ITEM = "args_app_item";

    @Bind(R.id.image_app_icon)
    ImageView appIcon;

    @Bind(R.id.text_app_name)
    TextView appName;

    @Bind(R.id.text_category)
    TextView categoryName;

    private AppItem item;

    /**
     * Storing the item as a Parcelable in the arguments lets onCreate read it again when the
     * fragment is recreated.
     */
    public static StoreAppDetailDialog newInstance(AppItem item) {

        StoreAppDetailDialog dialog = new StoreAppDetailDialog();

        Bundle args = new Bundle();
        args.putParcelable(ARGS_APP_ITEM, item);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = getArguments().getParcelable(ARGS_APP_ITEM);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_store_app_detail);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ButterKnife.bind(this, dialog.getWindow().getDecorView());

        // Glide loads the icon from item.iconPath() into the bound ImageView without blocking
        // dialog creation.
        Glide.with(getContext())
                .load(item.iconPath())
                .into(appIcon);

        appName.setText(item.name);
        // Category.map turns the item's category key into a Category, whose label resource is
        // shown.
        Category category = Category.map.get(item.category);
        categoryName.setText(category.getLabelId());

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        trackScreen(R.string.ga_screen_recommendedApp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btn_close_app_detail, R.id.outside_dialog_app_detail})
    protected void onCloseClick() {
        dismiss();
        trackEvent(R.string.ga_category_recommended_app, R.string.ga_action_click, R.string.ga_label_close);
    }

    @OnClick(R.id.text_button_to_store)
    protected void onToStoreClick() {
        // Opens the store listing for the item's package, then logs the click and closes.
        ShareUtils.openMarket(getActivity().getApplicationContext(), item.packageName);
        trackEvent(R.string.ga_category_recommended_app, R.string.ga_action_click, R.string.ga_label_go_to_store);
        dismiss();
    }
}
