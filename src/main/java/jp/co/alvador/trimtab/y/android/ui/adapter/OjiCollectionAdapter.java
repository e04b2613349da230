/*
 * Shows collection badges under one header row in a RecyclerView. setCollections stores a
 * placeholder OjiCollection at index 0 for the header, followed by the given collections, so
 * adapter positions and list indexes line up. getItemViewType answers 0 for position 0 and 1
 * otherwise, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * badge rows, loading each image with Glide. Badge clicks go through BadgeClickListener to
 * dispatchItemClick and the listener, and getCollection maps the position back to its item.
 */
package jp.co.alvador.trimtab.y.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.co.alvador.trimtab.y.android.model.OjiCollection;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.listener.OnItemClickListener;

public class OjiCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept to resolve each collection's display name in onBindViewHolder.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<OjiCollection> collections;

    private OnItemClickListener listener;

    public OjiCollectionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.collections = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (0 == viewType) {
            // ヘッダー
            holder = new HeaderViewHolder(
                    inflater.inflate(R.layout.list_item_waves_header, parent, false));
        } else if (1 == viewType) {
            // コレクション
            holder = new BadgeViewHolder(
                    inflater.inflate(R.layout.list_item_badge, parent, false));
        } else {
            throw new IllegalArgumentException("viewType must not be " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // ヘッダーは何もしない。バッジのみ処理
        int itemViewType = getItemViewType(position);
        // Position 0 is the header, which has nothing to bind. Every other position is a badge.
        if (1 == itemViewType) {
            BadgeViewHolder badgeViewHolder = (BadgeViewHolder) holder;
            OjiCollection collection = collections.get(position);

            // Glide loads the image asynchronously into the icon, and sizeMultiplier(0.85f) scales
            // the target size to 85% before loading.
            Glide.with(holder.itemView.getContext())
                    .load(collection.getImageUrl())
                    .sizeMultiplier(0.85f)
                    .into(badgeViewHolder.icon);

            badgeViewHolder.name.setText(collection.getName(context));
            // Both branches set visibility, so a recycled holder that showed the mark for a new
            // collection does not keep it for another one.
            if (collection.newFlag) {
                badgeViewHolder.markIcon.setVisibility(View.VISIBLE);
                badgeViewHolder.markIcon.setImageResource(R.drawable.img_new);
            } else {
                // INVISIBLE rather than GONE keeps the mark's space, so the row layout is the same
                // with or without it.
                badgeViewHolder.markIcon.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(BadgeClickListener.create(this, position));
        }
    }

    /* 内部クラス */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class BadgeViewHolder extends RecyclerView.ViewHolder {
        ImageView markIcon;
        ImageView icon;
        TextView name;

        public BadgeViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.image_badge);
            name = (TextView) itemView.findViewById(R.id.text_badge_name);
            markIcon = (ImageView) itemView.findViewById(R.id.image_mark);
        }
    }
    /* 内部クラスここまで */

    final void dispatchItemClick(int position, View view) {
        if (null != listener) {
            listener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by position alone, not by the stored items.
        return 0 == position ? 0 : 1;
    }

    /**
     * With three collections passed in, the list holds four items and getItemCount returns 4.
     * Position 1 is the first collection passed in. The items are added to the adapter's own list,
     * not the caller's.
     */
    public void setCollections(List<OjiCollection> collections) {
        this.collections.clear();
        this.collections.add(new OjiCollection());   // ヘッダー分
        this.collections.addAll(collections);

        notifyDataSetChanged();
    }

    /**
     * Position 0 returns the placeholder header item rather than a real collection.
     */
    public OjiCollection getCollection(int position) {
        return collections.get(position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
