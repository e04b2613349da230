/*
 * Turns a list of apps into a flat row list for a RecyclerView in which each run of apps sharing a
 * metabo level is preceded by a section row for that level. setApps rebuilds the private
 * MetaboItem list and notifies the view, and RecyclerView then calls getItemViewType,
 * onCreateViewHolder and onBindViewHolder per position, all reading that same list. View type 1
 * means a section row and 2 means an app row. Clicks on app rows go through MetaboClickListener
 * back to dispatchItemClick, which forwards the row's position to the listener from setListener,
 * so callers map it back with getApp.
 */
package jp.co.alvador.trimtab.y.android.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.alvador.trimtab.y.android.model.App;
import jp.co.alvador.trimtab.y.android.model.Metabo;
import jp.co.alvador.trimtab.y.android.model.MetaboApp;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.listener.OnItemClickListener;

public class AppMetaboAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Row model read by every adapter callback. Positions index this list with section rows
     * included, so an app's position differs from its index in the list passed to setApps.
     */
    private List<MetaboItem> items;

    /**
     * Stays null until setListener is called, and clicks are dropped while it is null.
     */
    private OnItemClickListener listener;

    public AppMetaboAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // The viewType comes from getItemViewType, so only the values 1 and 2 that rebuildItems
        // writes arrive here.
        if (1 == viewType) {
            View view = inflater.inflate(R.layout.list_item_metabo_section, parent, false);
            holder = new MetaboSectionViewHolder(view);
        } else if (2 == viewType) {
            View view = inflater.inflate(R.layout.list_item_app_metabo, parent, false);
            holder = new AppViewHolder(view);
        } else {
            throw new IllegalArgumentException("viewType must not be " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);

        MetaboItem item = items.get(position);
        // The section row's icon alone shows its level. A level matching none of the four cases
        // sets no image, so a recycled holder keeps the one it had.
        if (1 == item.viewType) {
            MetaboSectionViewHolder viewHolder = (MetaboSectionViewHolder) holder;
            switch (item.level) {
                case Metabo.MEASURING:
                    viewHolder.icon.setImageResource(R.drawable.img_tile_metabo_measuring);
                    break;
                case Metabo.LOW:
                    viewHolder.icon.setImageResource(R.drawable.img_tile_metabo_good);
                    break;
                case Metabo.MIDDLE:
                    viewHolder.icon.setImageResource(R.drawable.img_tile_metabo_fine);
                    break;
                case Metabo.HIGH:
                    viewHolder.icon.setImageResource(R.drawable.img_tile_metabo_bad);
                    break;
            }
        } else if (2 == itemViewType) {
                MetaboApp app = item.app;
                AppViewHolder viewHolder = (AppViewHolder) holder;

                Resources res = viewHolder.itemView.getResources();
                // Background, text color and icon frame are set together per level so a recycled
                // holder does not mix styles from two levels.
                switch (item.level) {
                    case Metabo.MEASURING:
                        viewHolder.itemView.setBackgroundResource(
                                R.drawable.selector_bg_cell_measuring);
                        viewHolder.name.setTextColor(res.getColor(R.color.tt_text_measuring));
                        viewHolder.icon.setBackgroundResource(R.drawable.bg_icon_frame_measuring);
                        break;
                    case Metabo.LOW:
                        viewHolder.itemView.setBackgroundResource(R.drawable.selector_bg_cell_good);
                        viewHolder.name.setTextColor(res.getColor(R.color.tt_text_low));
                        viewHolder.icon.setBackgroundResource(R.drawable.bg_icon_frame_good);
                        break;
                    case Metabo.MIDDLE:
                        viewHolder.itemView.setBackgroundResource(R.drawable.selector_bg_cell_fine);
                        viewHolder.name.setTextColor(res.getColor(R.color.tt_text_middle));
                        viewHolder.icon.setBackgroundResource(R.drawable.bg_icon_frame_fine);
                        break;
                    case Metabo.HIGH:
                        viewHolder.itemView.setBackgroundResource(R.drawable.selector_bg_cell_bad);
                        viewHolder.name.setTextColor(res.getColor(R.color.tt_text_high));
                        viewHolder.icon.setBackgroundResource(R.drawable.bg_icon_frame_bad);
                        break;
                }

                viewHolder.name.setText(app.name);
                viewHolder.icon.setImageDrawable(app.icon);

                // The listener captures the position at bind time. Every data change goes through
                // notifyDataSetChanged, which rebinds the visible rows and so refreshes the
                // captured positions.
                viewHolder.itemView.setOnClickListener(MetaboClickListener.create(this, position));
        } else {
            throw new IllegalArgumentException("viewType must not be " + itemViewType);
        }
    }

    static class MetaboSectionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public MetaboSectionViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.image_metabo_section_label);
        }
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public AppViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.image_app_icon);
            name = (TextView) itemView.findViewById(R.id.text_app_name);
        }
    }

    /**
     * Called from MetaboClickListener. Passes the view and then the position to the callback, in
     * that order.
     */
    final void dispatchItemClick(int position, View view) {
        if (null != listener) {
            listener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the row list.
        return items.get(position).viewType;
    }

    /**
     * Returns null for a section row, because rebuildItems never assigns app on those items. For
     * an app row it returns the MetaboApp stored there.
     */
    public App getApp(int position) {
        return items.get(position).app;
    }

    public void setApps(List<MetaboApp> apps) {
        rebuildItems(apps);
    }

    /**
     * Expects apps already grouped by level, because a section row is emitted only when an app's
     * level differs from the previous app's. For levels LOW, LOW, HIGH the rows are section LOW,
     * app, app, section HIGH, app, five in all. For LOW, HIGH, LOW a second LOW section appears.
     */
    private void rebuildItems(List<MetaboApp> apps) {
        items.clear();

        // An empty input still notifies, so rows shown before disappear.
        if (apps.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        // The first section is added before the loop. The loop's first app then has the same level
        // and adds no duplicate header.
        int lastMetaboLevel = apps.get(0).metaboLevel();
        MetaboItem item = new MetaboItem();
        item.level = lastMetaboLevel;
        item.viewType = 1;
        items.add(item);

        for (MetaboApp app : apps) {
            int metaboLevel = app.metaboLevel();
            if (lastMetaboLevel != metaboLevel) {
                item = new MetaboItem();
                item.level = metaboLevel;
                item.viewType = 1;
                items.add(item);
            }

            item = new MetaboItem();
            item.level = metaboLevel;
            item.viewType = 2;
            item.app = app;
            items.add(item);

            // Remembered so the next app is compared against this app's level.
            lastMetaboLevel = metaboLevel;
        }

        notifyDataSetChanged();
    }

    /**
     * クリック操作のコールバックのセット
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rows with viewType 1 use only level, and rows with viewType 2 use level and app.
     */
    private static class MetaboItem {
        int viewType;
        int level;
        MetaboApp app;
    }
}
