/*
 * Shows a list of tip categories, one row each with a title and an icon picked by position from a
 * fixed table of ten drawables. onCreateViewHolder and onBindViewHolder delegate to
 * createTipsViewHolder and bindViewHolder, which build and fill a TipsViewHolder. Row clicks go
 * through TipsClickListener to dispatchItemClick and the listener, and getTip maps the position
 * back to its category.
 */
package jp.co.alvador.trimtab.y.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.alvador.trimtab.y.android.tips.TipCategory;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.listener.OnItemClickListener;

public class TipsAdapter extends RecyclerView.Adapter {
    /**
     * Indexed by row position: position 0 gets the first icon and position 9 the last.
     */
    private static final int[] tipIcons = {
        R.drawable.img_tips_01,
        R.drawable.img_tips_02,
        R.drawable.img_tips_03,
        R.drawable.img_tips_04,
        R.drawable.img_tips_05,
        R.drawable.img_tips_06,
        R.drawable.img_tips_07,
        R.drawable.img_tips_08,
        R.drawable.img_tips_09,
        R.drawable.img_tips_10
    };

    private Context context;
    private LayoutInflater inflater;
    private List<TipCategory> tips;

    private OnItemClickListener listener;

    public TipsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tips = new ArrayList<>();
    }

    public TipsViewHolder createTipsViewHolder(ViewGroup parent, int viewType) {
        return new TipsViewHolder(
                inflater.inflate(R.layout.list_item_tips, parent, false));
    }

    public void bindViewHolder(TipsViewHolder tipsHolder, int position) {
        TipCategory tip = tips.get(position);
        // The context from the constructor resolves the title text.
        tipsHolder.title.setText(tip.getTitle(context));

        tipsHolder.itemView.setOnClickListener(TipsClickListener.create(this, position));

        // The position must stay below tipIcons.length, which is ten, for this lookup.
        tipsHolder.mark.setImageResource(tipIcons[position]);
    }

    final void dispatchItemClick(int position, View view) {
        if (null != listener) {
            listener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    public TipCategory getTip(int position) {
        return tips.get(position);
    }

    public void setTips(List<TipCategory> tips) {
        // Keeps the given list itself rather than a copy, so later changes to it appear at the
        // next count or bind.
        this.tips = tips;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is a TipsViewHolder, since onCreateViewHolder creates no other kind.
        TipsViewHolder tipsHolder = (TipsViewHolder) holder;
        bindViewHolder(tipsHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTipsViewHolder(parent, viewType);
    }

    static class TipsViewHolder extends RecyclerView.ViewHolder {
        ImageView mark;
        TextView title;

        public TipsViewHolder(View itemView) {
            super(itemView);

            mark = (ImageView) itemView.findViewById(R.id.image_tips_mark);
            title = (TextView) itemView.findViewById(R.id.text_tips_title);
        }
    }

    /**
     * クリック操作のコールバックのセット
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
