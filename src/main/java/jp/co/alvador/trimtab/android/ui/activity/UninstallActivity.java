/*
 * onCreate sets up the divided list and calls loadApps. loadApps takes one result of Data's
 * metaboApps query on the io thread and hands it to the adapter on the main thread. A tap opens
 * MetaboDetailDialog with the package name. The dialog reports a removal through
 * AppRemovedListener, which this activity implements; the count then rises and loadApps runs
 * again.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.trello.rxlifecycle.ActivityEvent;

import jp.co.alvador.trimtab.y.android.model.App;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.adapter.AppMetaboAdapter;
import jp.co.alvador.trimtab.y.android.ui.decoration.DividerDecoration;
import jp.co.alvador.trimtab.y.android.ui.dialog.MetaboDetailDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the installed user apps under a section per metabo level. A tap on an app opens its
 * detail; an uninstall there counts toward the uninstall reward and reloads the list.
 */
public class UninstallActivity extends BaseActivity implements MetaboDetailDialog.AppRemovedListener {

    private AppMetaboAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, UninstallActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);

        adapter = new AppMetaboAdapter(this);
        adapter.setListener(this::onAppClick);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_uninstall_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration.Builder(this)
                .setDrawableResource(R.drawable.divider_metabo_list)
                .build());
        recyclerView.setAdapter(adapter);

        loadApps();
    }

    /**
     * Reads the list once; a reload subscribes again.
     */
    private void loadApps() {
        // first() ends each subscription after one list, so the adapter changes only when loadApps
        // runs. The DESTROY binding covers leaving before the list arrives.
        Data.getInstance()
                .metaboApps(this)
                .first()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setApps);
    }

    private void onAppClick(View view, int position) {
        App app = adapter.getApp(position);
        // Only the package name goes to the dialog.
        MetaboDetailDialog.newInstance(app.packageName)
                .show(getSupportFragmentManager(), MetaboDetailDialog.TAG);
    }

    @Override
    public void onAppRemoved() {
        // Counts first, then reloads so the removed app drops off the list.
        Data.getInstance().incrementUninstall(this);
        loadApps();
    }
}
