/*
 * onCreate builds the adapter and its three-column grid, and onResume fills the grid from a Data
 * query that lives only until the next pause. Each resume starts a fresh subscription. Each pause
 * ends that subscription and then marks every collection checked through Data.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.trello.rxlifecycle.ActivityEvent;

import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.adapter.OjiCollectionAdapter;
import jp.co.alvador.trimtab.y.android.ui.dialog.CollectionDetailDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Collection badges in a grid under a header row that spans it. Leaving the screen clears the new
 * marks.
 */
public class CollectionsActivity extends BaseActivity {
    /**
     * The number of columns per row, and also the span the header takes, so the header always
     * fills a row by itself.
     */
    private static final int SPAN_COUNT = 3;

    private OjiCollectionAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, CollectionsActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);

        adapter = new OjiCollectionAdapter(this);
        adapter.setListener(this::onBadgeClick);

        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // With 3 columns, position 0 takes 3 spans and each badge takes 1, so the badges sit
            // three to a row below the header.
            @Override
            public int getSpanSize(int position) {
                // The header row (view type 0) takes the whole width.
                return 0 == adapter.getItemViewType(position) ? SPAN_COUNT : 1;
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.list_collections);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Subscribing here rather than in onCreate pairs with the PAUSE binding, so the grid is
        // live only while the screen is visible and resubscribes on every return.
        super.onResume();
        // The query emits again whenever the table changes, e.g. when a detail clears a new mark.
        Data.getInstance()
                .ojiCollections(this)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListConsumer.create(adapter));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs after super.onPause, where the PAUSE-bound query has already ended, so marking
        // everything checked does not redraw the grid as the screen leaves.
        Data.getInstance().checkAllCollections(this);
    }

    private void onBadgeClick(final View view, final int position) {
        // Position 0 is the header, which has no click listener.
        CollectionDetailDialog.newInstance(adapter.getCollection(position))
                .show(getSupportFragmentManager(), CollectionDetailDialog.TAG);
    }
}
