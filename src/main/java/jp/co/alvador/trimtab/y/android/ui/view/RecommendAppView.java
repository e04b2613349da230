/*
 * Custom LinearLayout with four recommendation slots, each made of an icon image, a button and a
 * progress bar, plus a message view. reset clears the items and blanks the slots, showProgress
 * shows every bar, and setAppItems loads the icons with Glide and hides each slot's bar once its
 * icon arrives. onClick turns clicks on slot buttons or the message into AppItem callbacks, using
 * the list kept from the last setAppItems call.
 */
package jp.co.alvador.trimtab.y.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import jp.co.alvador.trimtab.y.android.model.AppItem;
import jp.co.alvador.trimtab.y.android.power.white.R;

/**
 * おすすめアプリ表示用のView.
 *
 */
public class RecommendAppView extends LinearLayout implements View.OnClickListener {

    /**
     * Slot i uses imageIds[i], buttonIds[i] and progressIds[i]; the constructor indexes all three
     * arrays by imageIds.length, so they must keep the same length.
     */
    final static int[] imageIds = {
            R.id.image_app_recommended_01,
            R.id.image_app_recommended_02,
            R.id.image_app_recommended_03,
            R.id.image_app_recommended_04,
    };

    final static int[] buttonIds = {
            R.id.btn_app_recommended_01,
            R.id.btn_app_recommended_02,
            R.id.btn_app_recommended_03,
            R.id.btn_app_recommended_04,
    };

    final static int[] progressIds = {
            R.id.progress_loading_01,
            R.id.progress_loading_02,
            R.id.progress_loading_03,
            R.id.progress_loading_04,
    };

    private OnAppClickListener callback;

    private ProgressBar[] progressBars;
    private ImageView[] imageViews;

    View messageView;

    /**
     * Holds the items last given to setAppItems and is emptied by reset; onClick maps slot index i
     * to entry i.
     */
    private List<AppItem> appItems = new ArrayList<>();

    public RecommendAppView(Context context) {
        this(context, null);
    }

    public RecommendAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBars = new ProgressBar[progressIds.length];
        imageViews = new ImageView[imageIds.length];

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_app_recommend, this);
        for (int i = 0; i < imageIds.length; i++) {
            findViewById(buttonIds[i]).setOnClickListener(this);

            imageViews[i] = (ImageView) findViewById(imageIds[i]);

            progressBars[i] = (ProgressBar) findViewById(progressIds[i]);
        }
        messageView = findViewById(R.id.text_recommend_message);
        // The message shares the slot listener; setAppItems enables it only when there are no
        // items.
        messageView.setOnClickListener(this);
    }

    /**
     * Clicks do nothing until a callback is set. With no items, or when the message is clicked,
     * the callback gets null, so listeners must accept null. A blanked slot's button does nothing.
     */
    @Override
    public void onClick(View v) {
        if (null != callback) {
            int id = v.getId();
            if (appItems.isEmpty() || R.id.text_recommend_message == id) {
                callback.onAppClick(null);
            } else {
                for (int i = 0; i < buttonIds.length; i++) {
                    // For example, with two items, a click on the third button matches i = 2,
                    // which is not below size 2, so no callback fires.
                    if (id == buttonIds[i] && i < appItems.size()) {
                        callback.onAppClick(appItems.get(i));
                    }
                }
            }
        }
    }

    /**
     * Only the items, images, backgrounds and progress bars change; the message view's enabled
     * state and the callback stay as they are.
     */
    public void reset(int backgroundResId) {
        appItems.clear();
        for (ImageView view : imageViews) {
            view.setImageResource(R.drawable.shape_transparent_rect);
            view.setBackgroundResource(backgroundResId);
        }
        for (ProgressBar bar : progressBars) {
            bar.setVisibility(GONE);
        }
    }

    public void showProgress() {
        for (ProgressBar bar : progressBars) {
            bar.setVisibility(VISIBLE);
        }
    }

    public void setAppItems(List<AppItem> appItems) {
        this.appItems.clear();
        // Because the items are copied, later changes to the caller's list do not change which
        // item a click reports. Items past the fourth are kept but are never shown and cannot be
        // reached by a click.
        this.appItems.addAll(appItems);

        int size = appItems.size();

        for (int i = 0; i < imageViews.length; i++) {
            if (size > i) {
                AppItem app = appItems.get(i);
                // A final copy of i lets the Glide target hide the progress bar of its own slot.
                final int index = i;
                // アイコン画像をロードしてImageViewに適用し、読み込み完了でプログレスを隠す
                Glide.with(getContext()).load(app.iconPath()).fitCenter().into(new GlideDrawableImageViewTarget(imageViews[i]) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        // Only a successful load reaches onResourceReady, so a failed icon load
                        // leaves that slot's bar as it was.
                        progressBars[index].setVisibility(GONE);
                    }
                });
            } else {
                // An empty slot gets only the placeholder; its progress bar keeps whatever
                // visibility showProgress or reset left.
                imageViews[i].setImageResource(R.drawable.shape_transparent_rect);
            }
        }

        // A disabled view delivers no clicks, so the message reports clicks only when the list is
        // empty.
        messageView.setEnabled(appItems.isEmpty());

    }

    public void setCallback(OnAppClickListener callback) {
        this.callback = callback;
    }

    public interface OnAppClickListener {

        void onAppClick(AppItem app);
    }
}
