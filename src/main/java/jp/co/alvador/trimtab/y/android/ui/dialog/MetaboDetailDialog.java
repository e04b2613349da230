/*
 * Shows details for one installed app, identified by package name: its icon and name, time since
 * last use, a level image and four indicator bars, plus uninstall and close buttons. newInstance
 * stores the package name in the arguments, and onCreate reads it, adopts the host activity as
 * listener if it implements AppRemovedListener, and starts two background loads. onCreateDialog
 * binds the views, zeroes the indicators and loads the app info, with every result applied on the
 * main thread. Uninstall opens the system delete screen for a result, and onActivityResult checks
 * whether the package is still launchable before notifying and closing.
 */
package jp.co.alvador.trimtab.y.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jp.co.alvador.trimtab.android.util.AppQuery;
import jp.co.alvador.trimtab.y.android.model.App;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.Metabo;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.view.MetaboIndicatorView;

/**
 * 端末に入っているアプリの詳細画面
 */
public class MetaboDetailDialog extends BaseTrackingDialog {

    public static final String TAG = MetaboDetailDialog.class.getSimpleName();

    /**
     * Key under which newInstance stores the package name and onCreate reads it back.
     */
    private static final String ARGS_PACKAGE_NAME = "args_package_names";

    @Bind(R.id.container_content_dialog_metabo)
    View container;

    @Bind(R.id.image_metabo_level)
    ImageView metaboLevelView;

    @Bind(R.id.image_app_icon)
    ImageView appIcon;

    @Bind(R.id.text_app_name)
    TextView appName;

    @Bind(R.id.text_last_used_at)
    TextView lastUsedText;

    @Bind(R.id.indicator_battery)
    MetaboIndicatorView indicatorBattery;

    @Bind(R.id.indicator_storage)
    MetaboIndicatorView indicatorStorage;

    @Bind(R.id.indicator_usage)
    MetaboIndicatorView indicatorUsage;

    @Bind(R.id.indicator_popularity)
    MetaboIndicatorView indicatorPopularity;

    @Bind(R.id.view_metabo_score)
    View scoreView;

    @Bind(R.id.view_measuring)
    View measuringView;

    /**
     * Package this dialog describes, read in onCreate and used by both loads, the app lookup, the
     * uninstall request and the removal check.
     */
    private String packageName;

    /**
     * Host activity when it implements AppRemovedListener, otherwise null; cleared in onDestroy.
     */
    private AppRemovedListener listener;

    /**
     * Implemented by the host activity to learn that the shown app was uninstalled from this
     * dialog.
     */
    public interface AppRemovedListener {
        void onAppRemoved();
    }


    /**
     * Keeping the package name in the arguments bundle lets it be read again in onCreate when the
     * fragment is recreated.
     */
    public static MetaboDetailDialog newInstance(String packageName) {
        MetaboDetailDialog dialog = new MetaboDetailDialog();

        Bundle args = new Bundle();
        args.putString(ARGS_PACKAGE_NAME, packageName);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        packageName = args.getString(ARGS_PACKAGE_NAME);

        FragmentActivity activity = getActivity();
        // A host that doesn't implement the interface leaves listener null, and onActivityResult
        // then only dismisses.
        if (activity instanceof AppRemovedListener) {
            listener = (AppRemovedListener) activity;
        }

        // The loads start here, before onCreateDialog binds the views their callbacks update, so
        // they depend on onCreateDialog having run by the time results reach the main thread.
        loadData();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_metabo_detail);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ButterKnife.bind(this, dialog.getWindow().getDecorView());

        // Indicators start at 0 while the metabo data loads and stay there if bindMetabo finds the
        // app still measuring.
        setIndicators(0, 0, 0, 0);

        // The application context, not the activity, is handed to the io-thread lookup.
        Context context = getActivity().getApplicationContext();

        // The lookup runs on an io thread, bindApp runs on the main thread, and the subscription
        // ends at the fragment's DESTROY event.
        Observable.<App>create(subscriber -> emitAppInfo(context, subscriber))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindApp);

        return dialog;
    }

    /**
     * Emits one App for packageName and then completes, on whatever thread subscribes, here io.
     */
    final void emitAppInfo(Context context, Subscriber<? super App> subscriber) {
        App app = AppQuery.getApp(context, packageName);
        subscriber.onNext(app);
        subscriber.onCompleted();
    }

    void bindApp(App app) {
        appIcon.setImageDrawable(app.icon);
        appName.setText(app.name);
    }

    @Override
    public void onStart() {
        super.onStart();
        trackScreen(R.string.ga_screen_uninstall_detail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is the request code uninstallPackage passes to startActivityForResult, and other
        // results are ignored. resultCode is not read; the launchable-app list decides instead.
        if (requestCode != 1) {
            return;
        }

        // The app counts as removed unless some launchable app still has the same package name.
        boolean removed = true;
        for (App app : AppQuery.getLaunchableApps(getActivity().getApplicationContext())) {
            if (app.packageName.equals(packageName)) {
                removed = false;
            }
        }

        if (removed) {
            if (null != listener) {
                listener.onAppRemoved();
            }

            // Dismiss happens only when the app is gone, so after a cancelled uninstall the dialog
            // stays open.
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        listener = null;
    }

    @OnClick(R.id.btn_uninstall_app)
    protected void onUninstallClick() {
        // The outcome of the system uninstall screen comes back through onActivityResult.
        uninstallPackage(packageName);
        trackEvent(R.string.ga_category_uninstall_detail, R.string.ga_action_click, R.string.ga_label_do_uninstall);
    }

    @OnClick({R.id.btn_close_metabo_detail, R.id.outside_dialog_metabo_detail})
    protected void onCloseClick() {
        trackEvent(R.string.ga_category_uninstall_detail, R.string.ga_action_click, R.string.ga_label_close);
        dismiss();
    }

    /**
     * Two independent loads, each subscribed on io, delivered on the main thread and stopped at
     * DESTROY. They may finish in either order, since showLastUsed and bindMetabo set different
     * views.
     */
    private void loadData() {
        Data.getInstance()
                .lastUsedTime(getActivity(), packageName)
                .map(MetaboDetailDialog::timeSinceLastUsed)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLastUsed);

        Data.getInstance()
                .metabo(getActivity(), packageName)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindMetabo);
    }

    /**
     * Turns a last-used timestamp in milliseconds into milliseconds elapsed until now; 0 means no
     * recorded use and becomes -1, which showLastUsed hides.
     */
    static Long timeSinceLastUsed(Long lastUsedTime) {
        return 0L == lastUsedTime ? -1L : Calendar.getInstance().getTime().getTime() - lastUsedTime;
    }

    void showLastUsed(Long lastUsed) {

        // A negative value means no recorded use, so the label is hidden instead of showing an
        // age.
        if (0 > lastUsed) {
            lastUsedText.setVisibility(View.GONE);
            return;
        }

        lastUsedText.setVisibility(View.VISIBLE);

        String lastUsedMessage;
        // Integer division floors: 90,000,000 ms (25 h) gives 1 day, while 7,200,000 ms gives 0
        // days and falls to the hours branch with 2 hours.
        int days = (int) (lastUsed / (1000 * 60 * 60 * 24));
        if (0 < days) {
            lastUsedMessage = getString(R.string.metabo_last_used_at_days_ago, days);
        } else {
            int hours = (int) (lastUsed / (1000 * 60 * 60));
            // Below 3,600,000 ms hours is 0, and the short-while message is used instead of an
            // hour count.
            if (0 == hours) {
                lastUsedMessage = getString(R.string.metabo_last_used_a_little_while_ago, hours);
            } else {
                lastUsedMessage = getString(R.string.metabo_last_used_at_hours_ago, hours);
            }
        }

        lastUsedText.setText(lastUsedMessage);
    }

    void bindMetabo(Metabo metabo) {

        // MEASURING returns early, leaving the score area dimmed, the measuring overlay visible
        // and the indicators unchanged. The other levels go on to restore full opacity, hide the
        // overlay and fill the indicators, and a level matching no case skips the image and frame
        // but still does that.
        switch (metabo.metaboLevel()) {
            case Metabo.MEASURING:
                metaboLevelView.setImageResource(R.drawable.img_tile_metabo_measuring);
                appIcon.setBackgroundResource(R.drawable.bg_icon_frame_measuring);
                measuringView.setVisibility(View.VISIBLE);
                scoreView.setAlpha(0.5f);
                return;
            case Metabo.LOW:
                metaboLevelView.setImageResource(R.drawable.img_tile_metabo_good);
                appIcon.setBackgroundResource(R.drawable.bg_icon_frame_good);
                break;
            case Metabo.MIDDLE:
                metaboLevelView.setImageResource(R.drawable.img_tile_metabo_fine);
                appIcon.setBackgroundResource(R.drawable.bg_icon_frame_fine);
                break;
            case Metabo.HIGH:
                metaboLevelView.setImageResource(R.drawable.img_tile_metabo_bad);
                appIcon.setBackgroundResource(R.drawable.bg_icon_frame_bad);
                break;
        }

        scoreView.setAlpha(1f);
        measuringView.setVisibility(View.GONE);
        // Battery and storage are inverted before mapping, so a high raw value gives a high bar
        // level: battery 0.2 becomes 0.8 and maps to 2.
        setIndicators(
                toLevel(1 - metabo.battery),
                toLevel(1 - metabo.storage),
                toLevel(metabo.usage),
                toLevel(metabo.popularity));
    }

    /**
     * Maps a fraction to a level from 1 to 5, higher for smaller values: above 0.9 gives 1, above
     * 0.7 gives 2, above 0.3 gives 3, above 0.1 gives 4, and 0.1 or below gives 5. For example,
     * 0.5 gives 3 and exactly 0.1 gives 5, because only the lower bounds decide.
     */
    private static int toLevel(float value) {
        return 0.9f < value
                ? 1
                : 0.7f < value && value <= 0.9f
                ? 2
                : 0.3f < value && value <= 0.7f
                ? 3
                :  0.1f < value && value <= 0.3f
                ? 4
                : 5;
    }

    private void uninstallPackage(String targetPackage) {
        // A package: URI with ACTION_DELETE asks the system to uninstall that package.
        Uri uri = Uri.fromParts("package", targetPackage, null);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        // This request code must stay equal to the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    /**
     * Callers pass 0 for the initial state or levels 1 to 5 from toLevel.
     */
    private void setIndicators(int battery, int space, int use, int popularity) {
        indicatorBattery.setValue(battery);
        indicatorStorage.setValue(space);
        indicatorUsage.setValue(use);
        indicatorPopularity.setValue(popularity);
    }
}
