/*
 * Lists apps as rows that can each be marked killed, for a RecyclerView. setApps wraps each App in
 * a TaskItem of type 1 with killed false. onBindViewHolder greys out killed rows and wires the
 * kill button of live rows to TaskClickListener, which reports the position through
 * dispatchItemClick to the listener. Callers then flag rows with markKilled or markAllKilled, and
 * getActiveApps returns the apps not yet flagged. All state lives in the TaskItem list, which
 * positions index directly.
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

import jp.co.alvador.trimtab.y.android.model.App;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.listener.OnItemClickListener;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<TaskItem> items;

    private OnItemClickListener listener;

    public TaskAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // setApps creates only type 1 items, so no other type is expected.
        if (1 == viewType) {
            View view = inflater.inflate(R.layout.list_item_app_task, parent, false);
            holder = new TaskViewHolder(view);
        } else {
            throw new IllegalArgumentException("viewType must not be " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (1 == viewType) {
            TaskItem item = items.get(position);
            TaskViewHolder taskHolder = (TaskViewHolder) holder;

            // A killed row fades to 25% opacity, disables its button and shows the done mark. A
            // live row restores all three, which a recycled holder needs.
            if (item.killed) {
                taskHolder.container.setAlpha(0.25f);
                taskHolder.killButton.setEnabled(false);
                taskHolder.doneMark.setVisibility(View.VISIBLE);
            } else {
                taskHolder.container.setAlpha(1f);
                taskHolder.killButton.setEnabled(true);
                taskHolder.doneMark.setVisibility(View.GONE);
                // Only live rows get a listener here, and it captures the current position for the
                // callback.
                taskHolder.killButton.setOnClickListener(TaskClickListener.create(this, position));
            }

            assert(null != item.app);
            taskHolder.icon.setImageDrawable(item.app.icon);
            taskHolder.name.setText(item.app.name);

        } else {
            throw new IllegalArgumentException("viewType must not be " + viewType);
        }
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView icon;
        TextView name;
        View killButton;
        View doneMark;

        public TaskViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container_list_item_task);
            icon = (ImageView) itemView.findViewById(R.id.image_app_icon);
            name = (TextView) itemView.findViewById(R.id.text_app_name);
            killButton = itemView.findViewById(R.id.btn_kill_task);
            doneMark = itemView.findViewById(R.id.image_task_kill_done);
        }
    }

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
        // setApps stores type 1 in every item, so this returns 1 for every valid position.
        return items.get(position).type;
    }

    public App getApp(int position) {
        return items.get(position).app;
    }

    public void setApps(List<App> apps) {
        // Old killed flags go away with the old items, so each new app starts live.
        items.clear();

        if (!apps.isEmpty()) {
            for (App app : apps) {
                items.add(new TaskItem(1, app));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * まだ終了していないアプリを返す。
     *
     * @return アプリの一覧
     */
    public List<App> getActiveApps() {
        // Filters by type and killed flag in list order. With three apps and markKilled(1), it
        // returns the first and third.
        List<App> appList = new ArrayList<>();

        for (TaskItem item : items) {
            if (1 == item.type) {
                if (!item.killed) {
                    appList.add(item.app);
                }
            }
        }

        return appList;
    }

    /**
     * Flags one row and rebinds every row so the change shows. The position must index the item
     * list.
     */
    public void markKilled(int position) {
        items.get(position).killed = true;
        notifyDataSetChanged();
    }

    /**
     * Flags every row, so getActiveApps returns an empty list until setApps is called again.
     */
    public void markAllKilled() {
        for (TaskItem item : items) {
            item.killed = true;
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
     * killed defaults to false, so a new item starts live.
     */
    static class TaskItem {
        int type;
        boolean killed;
        App app;

        public TaskItem(int type, App app) {
            this.type = type;
            this.app = app;
        }
    }
}
