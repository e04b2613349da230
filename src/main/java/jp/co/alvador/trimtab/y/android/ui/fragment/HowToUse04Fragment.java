package jp.co.alvador.trimtab.y.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashSet;
import java.util.Set;

import jp.co.alvador.trimtab.y.android.power.white.R;

/**
 * Fourth tutorial page: it shows a centre icon and four indicator containers, binds them with
 * ButterKnife after the view is created, and animates them in whenever the page becomes visible to
 * the user. Becoming invisible cancels the recorded animations and hides all five views. Becoming
 * visible again makes them visible and starts five freshly loaded animations, one per view.
 * Nothing runs unless isVisible() holds, which keeps the code from touching the null fields of an
 * unbound view.
 */
public class HowToUse04Fragment extends TutorialFragment {

    @Bind(R.id.image_tutorial_center_icon)
    View iconImage;

    @Bind(R.id.container_tutorial_indicator_01)
    View batteryContainer;

    @Bind(R.id.container_tutorial_indicator_02)
    View storageContainer;

    @Bind(R.id.container_tutorial_indicator_03)
    View appUsageContainer;

    @Bind(R.id.container_tutorial_indicator_04)
    View popularityContainer;

    /**
     * Shared between showTutorial, which adds five animations per showing, and the hide branch,
     * which cancels every one added so far; no entry is ever removed here.
     */
    Set<Animation> animations = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_how_to_use_04, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must follow inflation, because ButterKnife searches the given view for each @Bind
        // id and throws if one is missing.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint that arrives before the view is attached is ignored, not deferred;
        // only a later call made while isVisible() holds shows or hides the views.
        if (isVisible()) {
            if (isVisibleToUser) {
                // 表示された際の処理
                showTutorial();
            } else {
                // 非表示になった際の処理
                for (Animation animation : animations) {
                    animation.cancel();
                }
                iconImage.setVisibility(View.INVISIBLE);
                batteryContainer.setVisibility(View.INVISIBLE);
                storageContainer.setVisibility(View.INVISIBLE);
                appUsageContainer.setVisibility(View.INVISIBLE);
                popularityContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The views become VISIBLE before their animations start, so each one is on screen while its
     * animation plays.
     */
    private void showTutorial() {
        // ビューをビジブルにして、アニメーションを再スタート
        iconImage.setVisibility(View.VISIBLE);
        batteryContainer.setVisibility(View.VISIBLE);
        storageContainer.setVisibility(View.VISIBLE);
        appUsageContainer.setVisibility(View.VISIBLE);
        popularityContainer.setVisibility(View.VISIBLE);

        Context context = getContext();

        Animation animation;

        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p04_show_app_icon);
        iconImage.startAnimation(animation);
        animations.add(animation);

        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p04_show_battery);
        batteryContainer.startAnimation(animation);
        animations.add(animation);

        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p04_show_storage);
        storageContainer.startAnimation(animation);
        animations.add(animation);

        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p04_show_usage);
        appUsageContainer.startAnimation(animation);
        animations.add(animation);

        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p04_show_popularity);
        popularityContainer.startAnimation(animation);
        animations.add(animation);

    }

}
