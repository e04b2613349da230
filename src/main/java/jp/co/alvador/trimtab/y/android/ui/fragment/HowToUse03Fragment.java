/*
 * Third tutorial page: it inflates its layout and binds three sample rows with ButterKnife. Each
 * time the page becomes visible to the user, it makes the rows visible and starts a fresh entrance
 * animation on each. Losing visibility cancels every animation recorded in the animations set and
 * hides the rows, so the next showing replays from hidden. Show and hide run only while
 * isVisible() holds.
 */
package jp.co.alvador.trimtab.y.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * Tutorial 3ページ目のFragment.
 *
 */
public class HowToUse03Fragment extends Fragment {

    @Bind(R.id.container_row_sample_bad)
    View rowBad;

    @Bind(R.id.container_row_sample_fine)
    View rowFine;

    @Bind(R.id.container_row_sample_good)
    View rowGood;

    Set<Animation> animations = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_how_to_use_03, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Before the view is created and attached, isVisible() is false, so the row fields, still
        // null then, are never touched.
        if (isVisible()) {
            if (isVisibleToUser) {
                // 表示された際の処理
                showTutorial();
            } else {
                // 非表示になった際の処理
                for (Animation animation : animations) {
                    animation.cancel();
                }
                // Hiding after cancelling leaves the rows invisible, which is the state that
                // showTutorial starts from when it sets them visible again.
                rowGood.setVisibility(View.INVISIBLE);
                rowFine.setVisibility(View.INVISIBLE);
                rowBad.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showTutorial() {
        // ビューをビジブルにして、アニメーションを再スタート
        rowGood.setVisibility(View.VISIBLE);
        rowFine.setVisibility(View.VISIBLE);
        rowBad.setVisibility(View.VISIBLE);

        Context context = getContext();

        Animation animation;

        // Each call loads new Animation instances, so the set gains three more entries per
        // showing.
        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p03_show_good);
        rowGood.startAnimation(animation);
        animations.add(animation);

        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p03_show_fine);
        rowFine.startAnimation(animation);
        animations.add(animation);

        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p03_show_bad);
        rowBad.startAnimation(animation);
        animations.add(animation);

    }

}
