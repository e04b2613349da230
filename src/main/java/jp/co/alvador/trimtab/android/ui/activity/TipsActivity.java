/*
 * onCreate builds the list and feeds it from an Observable built on TipsResultAction, with the
 * adapter taking each emitted list of categories. A tap opens TipsDetailDialog for the tip at that
 * position.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.tips.TipCategory;
import jp.co.alvador.trimtab.y.android.ui.adapter.TipsAdapter;
import jp.co.alvador.trimtab.y.android.ui.dialog.TipsDetailDialog;

import rx.Observable;
import rx.Subscriber;

/**
 * Lists every tip; a tap opens its detail.
 */
public class TipsActivity extends BaseActivity {
    private TipsAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, TipsActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        adapter = new TipsAdapter(this);
        adapter.setListener(TipsItemClickListener.create(this));

        RecyclerView list = (RecyclerView) findViewById(R.id.list_tips);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // No schedulers are applied, so subscribe runs the OnSubscribe on the main thread inside
        // onCreate.
        Observable<List<TipCategory>> tips = Observable.create(TipsResultAction.getInstance());
        tips.subscribe(adapter::setTips);
    }

    static void onSubscribeTips(final Subscriber subscriber) {
        // One emission of the full list, followed by completion.
        subscriber.onNext(TipCategory.getAll());
        subscriber.onCompleted();
    }

    static void onTipItemClick(final TipsActivity activity, final View view, final int position) {
        // position indexes the adapter, so getTip returns the tip on the tapped row.
        TipsDetailDialog.newInstance(activity.adapter.getTip(position))
                .show(activity.getSupportFragmentManager(), TipsDetailDialog.TAG);
    }
}
