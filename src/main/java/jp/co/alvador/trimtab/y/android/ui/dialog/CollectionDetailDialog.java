/*
 * Shows one collection badge in a dialog. newInstance stores the OjiCollection as a Parcelable
 * argument, onCreate reads it back, and onCreateDialog builds an undimmed dialog and binds its
 * views. It then fills in the badge name, loads the image with Glide and shows the unlock
 * condition with a progress line. The progress line is built from RewardCounter's counts according
 * to the condition type. A screen view is tracked on start, and a close event is tracked when
 * either close target is clicked.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.co.alvador.trimtab.android.util.RewardCounter;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.OjiCollection;
import jp.co.alvador.trimtab.y.android.power.white.R;

public class CollectionDetailDialog extends BaseTrackingDialog {
  public static final String TAG = CollectionDetailDialog.class.getSimpleName();

  /**
   * The key under which newInstance stores the collection and onCreate reads it. Both sides must
   * use the same key.
   */
  private static final String ARGS_BADGE = "args_badge";

  @Bind(R.id.image_badge_detail) ImageView badgeImage;
  @Bind(R.id.text_badge_name_detail) TextView badgeName;
  @Bind(R.id.text_condition_badge_detail) TextView conditionText;
  @Bind(R.id.text_current_badge_detail) TextView currentText;

  private OjiCollection collection;

  /**
   * The collection travels in the fragment arguments, so it is available again when the fragment
   * is recreated.
   */
  public static CollectionDetailDialog newInstance(OjiCollection collection) {
    CollectionDetailDialog fragment = new CollectionDetailDialog();

    Bundle args = new Bundle();
    args.putParcelable(ARGS_BADGE, collection);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Precondition: the dialog must be created through newInstance, otherwise getArguments()
    // returns null here. onCreateDialog depends on collection being set at this point.
    collection = getArguments().getParcelable(ARGS_BADGE);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
    dialog.setContentView(R.layout.dialog_collection_detail);
    // Clears FLAG_DIM_BEHIND so the screen behind the dialog is not darkened.
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // Binding must follow setContentView, because the @Bind fields stay null until it runs and the
    // lines below use them.
    ButterKnife.bind(this, dialog.getWindow().getDecorView());

    Context context = getActivity().getApplicationContext();

    badgeName.setText(collection.getName(context));
    // Glide.with(this) ties the image load to this fragment's lifecycle.
    Glide.with(this).load(collection.getImageUrl()).into(badgeImage);

    // Runs each time the dialog is created, passing the activity and the collection's id.
    checkCollectionStatus();

    conditionText.setText(collection.getConditionText(context));

    // condition types: 0 shows no progress, 1 and 2 count times, 3 counts days
    switch (collection.getConditionType()) {
      case OjiCollection.CONDITION_TYPE_OTHERS:
        currentText.setVisibility(View.GONE);
        break;
      case OjiCollection.CONDITION_TYPE_TASKKILL:
        // The format receives the current count first and the required count second, for example 3
        // task kills of 10.
        currentText.setText(String.format(
            context.getString(R.string.badge_condition_count_times),
            RewardCounter.getTaskKillCount(context),
            collection.getConditionCount()
        ));
        break;
      case OjiCollection.CONDITION_TYPE_UNINSTALL:
        currentText.setText(String.format(
            context.getString(R.string.badge_condition_count_times),
            RewardCounter.getUninstallCount(context),
            collection.getConditionCount()
        ));
        break;
      case OjiCollection.CONDITION_TYPE_USE_APP:
        currentText.setText(String.format(
            context.getString(R.string.badge_condition_count_days),
            RewardCounter.getDaysCount(context),
            collection.getConditionCount()
        ));
        break;
      default:
        // An unrecognised condition type makes onCreateDialog throw, so no dialog is shown for it.
        throw new IllegalArgumentException("unknown condition has passed as an argument.");
    }

    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();
    trackScreen(R.string.ga_screen_collection_detail);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the bound view references once the fragment is destroyed.
    ButterKnife.unbind(this);
  }

  /**
   * Binds both the area outside the dialog and the close button. The dialog is dismissed before
   * the close event is tracked.
   */
  @OnClick({R.id.outside_dialog_badge_detail, R.id.btn_close_badge_detail})
  protected void onCloseClick() {
    dismiss();
    trackEvent(
        R.string.ga_category_collection_detail, R.string.ga_action_click, R.string.ga_label_close
    );
  }

  private void checkCollectionStatus() {
    Data.getInstance().checkCollection(getActivity(), collection.id);
  }
}
