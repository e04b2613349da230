/*
 * Runs the home screen. It binds MainService, reloads the user on each resume, fetches offer ids
 * and stores them, and then starts the a_2 connection. refreshHome runs from both onResume and
 * onServiceConnected; it sends the user to DemographicActivity if usage access is missing, and it
 * loads the status score, the recommendation or greeting, and the badge only once mainService is
 * set. serverTimeMillis carries the response Date header into the expiry check in onConnect.
 * connectRetryCount is a single counter shared by the connect and commit retries.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.trello.rxlifecycle.ActivityEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jp.co.alvador.trimtab.y.android.model.AppItem;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.OfferId;
import jp.co.alvador.trimtab.y.android.model.PrefOfferId;
import jp.co.alvador.trimtab.y.android.model.User;
import jp.co.alvador.trimtab.app.android.network.ApiServiceFactory;
import jp.co.alvador.trimtab.y.android.network.response.OfferIdResponse;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.NoahPreferences;
import jp.co.alvador.trimtab.y.android.preference.OfferIdPreferences;
import jp.co.alvador.trimtab.app.android.service.MainService;
import jp.co.alvador.trimtab.y.android.ui.dialog.DemographyDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.SnsShareDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.StatusInfoDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.StoreAppDetailDialog;
import jp.co.alvador.trimtab.y.android.ui.view.RecommendAppView;
import jp.co.alvador.trimtab.y.android.ui.view.ToolbarWithMenu;
import jp.co.alvador.trimtab.y.android.usage.UsageAccessChecker;
import jp.co.alvador.trimtab.y.android.usage.UsageRecordQuery;
import jp.co.alvador.trimtab.android.util.DebugLog;
import jp.co.alvador.trimtab.y.android.util.RecommendChecker;
import jp.co.alvador.trimtab.android.util.ShareUtils;
import jp.noahapps.sdk.a_2;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the ServiceConnection passed to bindService. It also receives the
 * overridden callbacks onUserChanged, onConnect and onCommit.
 */
public class HomeActivity extends BaseActivity implements
        ServiceConnection, DemographyDialog.Listener, a_2.e,
        a_2.f {

    /**
     * Thirty days, which is 2,592,000,000 ms. onConnect commits any stored offer id whose
     * registration time lies at least this far before the server time.
     */
    private static final long OFFER_EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(30L);
    /**
     * Null until onServiceConnected supplies it, and null again after a disconnect. refreshHome
     * checks it before starting any loader.
     */
    private MainService mainService;
    private User user;
    @Bind(R.id.toolbar_with_menu)
    ToolbarWithMenu toolbarWithMenu;
    @Bind(R.id.image_status)
    ImageView statusView;
    @Bind(R.id.text_status)
    TextView statusText;
    @Bind(R.id.text_message_top)
    TextView messageText;
    @Bind(R.id.view_recommend_app)
    RecommendAppView recommendAppView;
    @Bind(R.id.badge_new_collections)
    View badgeNewCollection;
    /**
     * Set from the response Date header in saveOfferIds. It stays 0 when the header fails to
     * parse.
     */
    private long serverTimeMillis = 0L;
    /**
     * Starts at 1 in initNoah and after a connect reported as a success. It is raised by each
     * retry and set to 0 once retries stop.
     */
    private int connectRetryCount;
    /**
     * The count starts at 1 and a retry happens only while the count is below 3, so a connect runs
     * at most three times. For example, failures move the count from 1 to 2 to 3, and the third
     * failure resets it to 0.
     */
    private int maxConnectRetries = 3;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding has to come before setupRecommendCallback, because that method uses
        // recommendAppView.
        ButterKnife.bind(this);
        setupMenuBackground();
        setupRecommendCallback();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Context context = getApplicationContext();
        // The service is bound through the application context. The unbindService call in
        // onDestroy uses the same context.
        context.bindService(new Intent(context, MainService.class), this, Context.BIND_AUTO_CREATE);
        trackScreen(R.string.ga_screen_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes made on other screens show up here.
        user = User.load(getApplicationContext());
        OfferIdPreferences offerIdPreferences = OfferIdPreferences.create(getApplicationContext());
        // This list is read before the request starts. saveOfferIds later adds to it and writes it
        // back.
        ArrayList<PrefOfferId> offerIdList = offerIdPreferences.getOffers();
        // The request runs on the io scheduler and its result is handled on the main thread. On
        // error only a log line is written, and initNoah is not reached.
        fetchOfferIds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> saveOfferIds(offerIdList, offerIdPreferences, response),
                        HomeActivity::logOfferIdError
                );
        // Runs at once, without waiting for the offer-id request to finish.
        refreshHome();
    }

    private Observable<Response<OfferIdResponse>> fetchOfferIds() {
        return ApiServiceFactory.getService(getApplicationContext())
                .fetchOfferIds()
                .map(
                        HomeActivity::passResponse
                );
    }

    /**
     * Identity mapping: each response passes through unchanged.
     */
    static Response passResponse(Response response) {
        return response;
    }

    void saveOfferIds(ArrayList offerIdList, OfferIdPreferences offerIdPreferences, Response response) {
        /* Get server date header and save new offer IDs. */
        serverTimeMillis = parseDate(response.headers().get("Date"));
        OfferIdResponse body = (OfferIdResponse) response.body();
        Iterator iterator = body.offerIds.iterator();
        while (iterator.hasNext()) {
            OfferId offerId = (OfferId) iterator.next();
            // If the Date header failed to parse, no id is added. The list is still saved and
            // initNoah still runs.
            if (serverTimeMillis != 0L) {
                // The registration time comes from the device clock. onConnect later compares it
                // with the server time.
                PrefOfferId prefOfferId = new PrefOfferId(offerId.offerId, System.currentTimeMillis());
                // Duplicates are skipped as decided by PrefOfferId.equals.
                if (!offerIdList.contains(prefOfferId)) {
                    offerIdList.add(prefOfferId);
                }
            }
        }
        offerIdPreferences.setOffers(offerIdList);
        // The a_2 connection starts only after a successful offer-id fetch, so that onConnect can
        // see the stored ids and serverTimeMillis.
        initNoah();
    }


    /**
     * The throwable is dropped and only a fixed message is logged.
     */
    static void logOfferIdError(Throwable throwable) {
        DebugLog.d("[OfferID] error");
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseNoah();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unbindService(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and leaves the activity only when the menu is already
        // closed.
        if (toolbarWithMenu.isMenuOpen()) {
            toolbarWithMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder binder) {
        // The binder is cast only when it comes from MainService. refreshHome runs either way, and
        // its loaders still depend on mainService being set.
        if (name.getClassName().equals(MainService.class.getName())) {
            mainService = ((MainService.LocalBinder) binder).getService();
        }
        refreshHome();
    }


    @Override
    public void onServiceDisconnected(final ComponentName name) {
        mainService = null;
    }


    @Override
    public void onUserChanged(final User user) {
        this.user = user;
        Data.getInstance().updateOjiCollectionCount(this, 15L, 1);

        Snackbar snackbar = Snackbar.make(messageText, R.string.message_get_new_badge, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundResource(R.color.snackbar_01);
        snackbar.show();
        recommendAppView.reset(R.drawable.bg_tsumamigui_app_plane);
        loadRecommendApps();
    }

    /**
     * This can run twice per resume, once from onResume and again from onServiceConnected, and
     * each run that reaches the loaders starts them again.
     */
    private void refreshHome() {
        // Once redirected, a later call (such as onServiceConnected) neither redirects nor loads.
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, usage access is required; without it DemographicActivity replaces
            // this screen, and the loaders below do not run.
            if (!UsageAccessChecker.isGranted(getApplicationContext())) {
                /* Redirect to DemographicActivity when the check fails. */
                this.startActivity(
                        new Intent(this, DemographicActivity.class)
                );
                finish();
                return;
            }
        }

        if (mainService != null) {
            loadPopularity();
            showRecommendOrMessage();
            loadNewCollectionBadge();
        }
    }

    @SuppressWarnings("deprecation")
    private void setupMenuBackground() {
        // メニューの背景にパターン画像を設定
        View rootView = findViewById(R.id.container_menu_content);
        // The cast requires this resource to be a bitmap drawable. The vertical REPEAT tiles the
        // image down the menu.
        BitmapDrawable drawable =
                (BitmapDrawable) getDrawableCompat(R.drawable.bitmap_bg_toolbar);
        drawable.setTileModeY(Shader.TileMode.REPEAT);
        // setBackground exists only from Jelly Bean on, so older versions use the deprecated
        // setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootView.setBackgroundDrawable(drawable);
        } else {
            rootView.setBackground(drawable);
        }
    }

    private void setupRecommendCallback() {
        recommendAppView.setCallback(
                this::onRecommendAppClicked
        );
    }

    void onRecommendAppClicked(AppItem item) {
        // A non-null item opens its detail dialog. A null item opens DemographyDialog only for an
        // invalid user, and otherwise does nothing.
        if (item != null) {
            StoreAppDetailDialog.newInstance(item).show(getSupportFragmentManager(), StoreAppDetailDialog.TAG);
            trackEvent(R.string.ga_category_home, R.string.ga_action_click, R.string.ga_label_recommend_icon);
        } else if (!user.isValid()) {
            new DemographyDialog().show(getSupportFragmentManager(), DemographyDialog.TAG);
            trackEvent(R.string.ga_category_home, R.string.ga_action_click, R.string.ga_label_recommend_hatena);
        }
    }

    @SuppressWarnings("deprecation")
    // APIバージョンに応じたDrawableの取得
    public Drawable getDrawableCompat(int id) {
        // Lollipop added the theme-aware getDrawable on Context, and older versions go through
        // Resources.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                getDrawable(id) : getResources().getDrawable(id);
    }


    private void loadPopularity() {
        // MEASURING is shown while the score loads. The subscription ends at PAUSE, so a score
        // arriving later is dropped.
        showStatus(StatusLevel.MEASURING);
        Data data = Data.getInstance();
        Data.getInstance()
                .score(this)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showPopularityStatus,
                        throwable -> retryPopularity(data, throwable)
                );
    }

    void showPopularityStatus(final Integer score) {
        // A higher score is worse; 0 means not measured yet.
        if (score == 0) {
            showStatus(StatusLevel.MEASURING);
        } else if (850 < score) {
            showStatus(StatusLevel.BAD);
        } else if (750 < score) {
            showStatus(StatusLevel.FINE);
        } else {
            showStatus(StatusLevel.GOOD);
        }

    }

    void retryPopularity(final Data data, final Throwable throwable) {
        // Reloads the values from mainService and saves them through Data's transformer. It gives
        // up after 30 seconds and is tied to the STOP event. On success, loadPopularity reads the
        // score again.
        mainService.loadPopularities()
                .compose(
                        data.getSavePopularityTransformer(this)
                )
                .timeout(30L, TimeUnit.SECONDS)
                .compose(
                        bindUntilEvent(ActivityEvent.STOP)
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .subscribe(
                        this::onPopularitiesReloaded,
                        error -> ignoreError(throwable, error)
                );
    }

    void onPopularitiesReloaded(List popularities) {
        loadPopularity();
    }

    static void ignoreError(Throwable firstError, Throwable retryError) {
    }


    // 4状態画像
    private void showStatus(final StatusLevel status) {
        // Each change fades in. The animation, text and icon are looked up by name from the enum
        // constant.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        statusView.setAnimation(anim);
        ShareUtils.setAnimatedBackground(statusView, status.getAnimationId(this));
        statusText.setText(status.getStatusTextId(this));
        statusText.setCompoundDrawablesWithIntrinsicBounds(status.getIconId(this), 0, 0, 0);
    }

    // Status levels shown on the home screen.
    private enum StatusLevel {
        GOOD, FINE, BAD, MEASURING;

        public int getAnimationId(Context context) {
            // Resource names come from the lowercased constant name. For example, FINE resolves to
            // anim_list_status_fine, icon_status_fine and status_fine. getIdentifier returns 0
            // when no such resource exists.
            String animName = "anim_list_status_" + toString().toLowerCase();
            return context.getResources().getIdentifier(animName, "drawable", context.getPackageName());
        }

        public int getIconId(Context context) {
            String iconName = "icon_status_" + toString().toLowerCase();
            return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        }

        public int getStatusTextId(Context context) {
            String textName = "status_" + toString().toLowerCase();
            return context.getResources().getIdentifier(textName, "string", context.getPackageName());
        }

    }

    // Show a badge when a new collection exists.
    private void loadNewCollectionBadge() {
        // The check runs on the io scheduler, and the badge is updated on the main thread until
        // PAUSE.
        Data.getInstance()
                .checkHasNewCollection(this)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setBadgeVisible);
    }

    void setBadgeVisible(final Boolean isVisible) {
        // The null check covers results that arrive after unbind. INVISIBLE keeps the badge's
        // layout space.
        if (badgeNewCollection != null) {
            if (isVisible) {
                badgeNewCollection.setVisibility(View.VISIBLE);
            } else {
                badgeNewCollection.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Show recommend apps or message.
     */
    private void showRecommendOrMessage() {
        // For an invalid user, the plain-background-less view is shown without loading apps. For a
        // valid user with recommendations enabled, a draw below 0.5 loads apps, and any other case
        // shows the greeting.
        final double draw = Math.random();
        // Set recommend ratio to 50%.
        if (!user.isValid()) {
            showRecommendApp(false);
        } else if (RecommendChecker.isEnabled(this) && 0.5d > draw) {
            showRecommendApp(true);
        } else {
            showMessage();
        }
    }

    private void showRecommendApp(final boolean isPlane) {
        messageText.setVisibility(View.INVISIBLE);
        recommendAppView.setVisibility(View.VISIBLE);
        // Only the plane variant fetches apps. The other variant only sets the background.
        if (isPlane) {
            recommendAppView.reset(R.drawable.bg_tsumamigui_app_plane);
            loadRecommendApps();
        } else {
            recommendAppView.reset(R.drawable.bg_tsumamigui_app);
        }
    }

    private void showMessage() {
        messageText.setVisibility(View.VISIBLE);
        recommendAppView.setVisibility(View.INVISIBLE);
        // The greeting is requested from mainService and written to messageText on the main
        // thread.
        mainService.loadGreeting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageText::setText);
    }


    private void loadRecommendApps() {
        recommendAppView.showProgress();
        // Asks for four apps matched to the user's gender and age strings. The request is tied to
        // PAUSE.
        mainService.fetchRecommendedItems(user.genderString(), user.ageString(), 4)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendAppView::setAppItems, this::onNetworkError);
    }

    private void onNetworkError(final Throwable error) {
        // A failed fetch returns the view to the non-plane background and shows a short toast.
        recommendAppView.reset(R.drawable.bg_tsumamigui_app);
        Toast.makeText(getApplicationContext(), R.string.error_message_network, Toast.LENGTH_SHORT).show();
    }


    private long parseDate(final String httpDate) {
        long time = 0L;
        try {
            // This pattern matches HTTP dates such as "Sun, 06 Nov 1994 08:49:37 GMT". Locale.US
            // is needed so the English day and month names parse.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
            format.setTimeZone(TimeZone.getDefault());
            // The zone written in the string sets the instant, so the default time zone does not
            // change the returned millis.
            time = format.parse(httpDate).getTime();
        } catch (ParseException e) {
            // On a ParseException the method returns 0, which saveOfferIds treats as no server
            // time.
            DebugLog.d("ParseException" + e.getMessage());
        }
        return time;
    }

    @OnClick(R.id.container_status_view)
    protected void onStatusViewClick() {
        new StatusInfoDialog().show(getSupportFragmentManager(), StatusInfoDialog.TAG);
        trackEvent(R.string.ga_category_home, R.string.ga_action_click, R.string.ga_label_status_image);
    }

    @OnLongClick(R.id.container_status_view)
    protected boolean onStatusViewLongClick() {
        // Returning false leaves the long press unconsumed, so lifting the finger afterwards still
        // triggers onStatusViewClick.
        return false;
    }

    @OnClick({R.id.btn_home_uninstall, R.id.btn_home_task_kill, R.id.btn_home_collections})
    protected void onHomeTabClick(View view) {
        // An unmatched id leaves labelId at 0, and trackEvent is still called with it.
        int labelId = 0;
        switch (view.getId()) {
            case R.id.btn_home_uninstall:
                startActivity(UninstallActivity.createIntent(this));
                labelId = R.string.ga_label_uninstall;
                break;
            case R.id.btn_home_task_kill:
                startActivity(TaskActivity.createIntent(this));
                labelId = R.string.ga_label_task_kill;
                break;
            case R.id.btn_home_collections:
                startActivity(CollectionsActivity.createIntent(this));
                labelId = R.string.ga_label_collections;
                break;
            default:
                break;
        }
        trackEvent(R.string.ga_category_home, R.string.ga_action_click, labelId);
    }

    @OnClick({R.id.btn_menu_settings, R.id.btn_menu_tell_friends, R.id.btn_menu_terms,
            R.id.btn_menu_how_to_use, R.id.btn_menu_help, R.id.btn_menu_tips})
    protected void onClickMenu(View view) {
        // As in onHomeTabClick, an unknown id sends label 0 to trackEvent.
        int labelId = 0;
        switch (view.getId()) {
            case R.id.btn_menu_settings:
                startActivity(SettingsActivity.createIntent(this));
                labelId = R.string.ga_label_settings;
                break;
            case R.id.btn_menu_tell_friends:
                new SnsShareDialog().show(getSupportFragmentManager(), SnsShareDialog.TAG);
                labelId = R.string.ga_label_tell_friends;
                break;
            case R.id.btn_menu_terms:
                startActivity(TermsActivity.createIntent(this, true));
                labelId = R.string.ga_label_terms;
                break;
            case R.id.btn_menu_how_to_use:
                startActivity(HowToUseActivity.createIntent(this, true));
                labelId = R.string.ga_label_how_to_use;
                break;
            case R.id.btn_menu_help:
                startActivity(HelpActivity.createIntent(this));
                labelId = R.string.ga_label_help;
                break;
            case R.id.btn_menu_tips:
                startActivity(TipsActivity.createIntent(this));
                labelId = R.string.ga_label_tips;
                break;
            default:
                break;
        }
        trackEvent(R.string.ga_category_home, R.string.ga_action_click, labelId);
    }


    private void initNoah() {

        // A boolean resource turns the a_2 connection on or off. When it is off, no connect,
        // commit or retry happens.
        if (!getResources().getBoolean(R.bool.noah_enabled)) {
            // Do not use Noah.
            DebugLog.d("[Noah] SDK disabled.");
        } else {
            a_2.setDebugMode(false);
            DebugLog.d("[Noah] init(debug: " + a_2.isDebugMode() + ")");

            // The counter is reset before the first attempt, so every init gets the full set of
            // retries.
            connectRetryCount = 1;
            connectNoah();
        }
    }

    private void connectNoah() {
        DebugLog.d("[Noah] connect");
        // The app id and key are read from string resources on every attempt, including retries.
        a_2.connect(this, getString(R.string.noah_app_id), getString(R.string.noah_secret_key), 0);
    }

    private void commitNoah(String offerId) {
        DebugLog.d("[Noah] commit");
        a_2.commit(offerId);
    }

    private void pauseNoah() {
        DebugLog.d("[Noah] pause");
        a_2.onPause();
    }

    @Override
    public void onConnect(int status) {
        // The success branch stores the a_2 id, resets the counter, and commits the main offer id
        // before any stored ones.
        switch (status) {
            case 900:
                DebugLog.d("[Noah] onConnect: STATUS_SUCCESS");
                NoahPreferences noahPreferences = NoahPreferences.create(this);
                noahPreferences.setNoahId(a_2.getNoahID());
                connectRetryCount = 1;
                commitNoah(getString(R.string.noah_offer_id));

                if (OfferIdPreferences.create(this).getOffers() != null) {
                    for (PrefOfferId prefOfferId : OfferIdPreferences.create(this).getOffers()) {
                        // For example, an id registered 31 days before the server time gives a
                        // diff of at least 30 days and is committed. When serverTimeMillis is 0,
                        // every diff is negative and nothing is committed.
                        long diff = serverTimeMillis - prefOfferId.getRegistrationTimeMillis();
                        if (diff >= OFFER_EXPIRY_MILLIS) {
                            commitNoah(prefOfferId.getOfferId());
                        }
                    }
                }
                break;
            case 901:
                DebugLog.d("[Noah] onConnect: STATUS_FAILURE");
                // A failed connect is retried until connectRetryCount reaches maxConnectRetries,
                // as worked through at that field.
                if (connectRetryCount < maxConnectRetries) {
                    connectRetryCount++;
                    connectNoah();
                } else {
                    connectRetryCount = 0;
                }

                break;
            default:
                DebugLog.d("[Noah] onConnect: UNKNOWN(" + status + ")");
                break;
        }

    }

    @Override
    public void onCommit(int status, String offerId) {
        // Separates the main offer id from the stored offer ids, since only the main one is
        // recorded through UsageRecordQuery.
        boolean isOfferCommit = offerId.equals(getString(R.string.noah_offer_id));
        NoahPreferences noahPreferences = NoahPreferences.create(this);
        switch (status) {
            case 900:
                DebugLog.d("[Noah] onCommit: STATUS_SUCCESS");
                if (isOfferCommit) {
                    noahPreferences.setCommitted(true);
                    UsageRecordQuery.record(this, a_2.getNoahID(), true);
                }
                connectRetryCount = 0;
                break;
            case 600:
                DebugLog.d("[Noah] onCommit: STATUS_COMMIT_OVER");
                // The commit-over branch records a success only when the preferences do not yet
                // mark the offer as committed.
                if (isOfferCommit && !noahPreferences.isCommitted()) {
                    noahPreferences.setCommitted(true);
                    UsageRecordQuery.record(this, a_2.getNoahID(), true);
                }
                break;
            case 901:
                DebugLog.d("[Noah] onCommit: STATUS_FAILURE");
                // A failed main commit is recorded as false only while it is not yet committed.
                if (isOfferCommit && !noahPreferences.isCommitted()) {
                    UsageRecordQuery.record(this, a_2.getNoahID(), false);
                }
                // A commit retry reuses connectRetryCount. Because the counter is shared with
                // connect, failures across several offer ids use up one common limit.
                if (connectRetryCount < maxConnectRetries) {
                    connectRetryCount++;
                    commitNoah(offerId);
                } else {
                    connectRetryCount = 0;
                }
                break;
            default:
                DebugLog.d("[Noah] onCommit: UNKNOWN(" + status + ")");
                break;
        }
    }

}
