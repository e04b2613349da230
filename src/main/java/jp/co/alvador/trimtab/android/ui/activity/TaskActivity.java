/*
 * onCreate sets up the list and the kill-all button, starts the rotating loading image, and loads
 * the running apps on the io thread. The apps are delivered to the main thread while the activity
 * lives. Once they are loaded, the animation stops and the adapter takes the list. A tap or
 * kill-all calls killApp for each app and then has the adapter mark the rows killed, so the
 * adapter decides which apps still count as active.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import jp.co.alvador.trimtab.android.util.AppListLoader;
import jp.co.alvador.trimtab.y.android.model.App;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.adapter.TaskAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the running user apps while a loading animation turns, and kills one app or all of
 * them. Each killed app counts toward the task kill reward.
 */
public class TaskActivity extends BaseActivity {

    /**
     * Holds the loaded apps. The kill paths read apps from it either by position or as the active
     * set.
     */
    private TaskAdapter adapter;
    private ImageView loadingView;

    public static Intent createIntent(Context context) {
        return new Intent(context, TaskActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        adapter = new TaskAdapter(this);
        adapter.setListener(TaskItemClickListener.create(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_task_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadingView = (ImageView) findViewById(R.id.image_task_loading);
        findViewById(R.id.btn_kill_all_tasks).setOnClickListener(view -> killAll());

        // The Animation object goes to the load action so that onTasksLoaded can cancel it later.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_task_loading);
        loadingView.startAnimation(animation);

        AppListLoader.loadRunningApps(this)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskAnimationListAction.create(this, animation));
    }

    /**
     * Stops the loading animation and shows the apps.
     */
    static void onTasksLoaded(TaskActivity activity, Animation animation, List<App> apps) {
        // cancel stops the animation and clearAnimation detaches it from the view. Hiding the view
        // then removes the spinner from the layout.
        animation.cancel();
        activity.loadingView.clearAnimation();
        activity.loadingView.setVisibility(View.GONE);
        activity.adapter.setApps(apps);
    }

    static void onTaskItemClick(TaskActivity activity, View view, int position) {
        activity.killApp(activity.adapter.getApp(position));
        activity.adapter.markKilled(position);
    }

    private void killAll() {
        // Every app that getActiveApps returns is killed and counted once, so four active apps add
        // four task kills. The rows are marked only after the loop ends.
        for (App app : adapter.getActiveApps()) {
            killApp(app);
        }
        adapter.markAllKilled();
    }

    /**
     * Kills the app's background processes and counts one kill.
     */
    private void killApp(App app) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and acts only on
        // processes in the background.
        activityManager.killBackgroundProcesses(app.packageName);
        // Counted on every call, whatever the kill actually did.
        Data.getInstance().incrementTaskKill(this);
    }
}
