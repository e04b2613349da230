/*
 * Second tutorial page: it inflates its layout, binds three status images with ButterKnife, and
 * plays an entrance animation on each image whenever the page becomes visible to the user. When
 * the page stops being visible, it cancels every animation it has started and hides the images, so
 * the next showing starts again from hidden. The animations set is the state that the show and
 * hide paths share.
 */
package jp.co.alvador.trimtab.y.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashSet;
import java.util.Set;

import jp.co.alvador.trimtab.y.android.power.white.R;

/**
 * Tutorial 2ページ目のFragment.
 *
 */
public class HowToUse02Fragment extends TutorialFragment {

    @Bind(R.id.image_status_good_tutorial)
    ImageView goodImage;

    @Bind(R.id.image_status_fine_tutorial)
    ImageView fineImage;

    @Bind(R.id.image_status_bad_tutorial)
    ImageView badImage;

    /**
     * Collects each animation that showTutorial starts so that the hide branch can cancel them;
     * this class adds three per showing and removes none.
     */
    Set<Animation> animations = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_how_to_use_02, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only here, after the view exists; until then the image fields are null.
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
        // isVisible() is false until the fragment is added and its view is attached and shown, so
        // a hint that arrives before onViewCreated skips both branches rather than touching null
        // image fields.
        if (isVisible()) {
            if (isVisibleToUser) {
                // 表示された際の処理
                showTutorial();
            } else {
                // 非表示になった際の処理
                for (Animation animation : animations) {
                    animation.cancel();
                }
                goodImage.setVisibility(View.INVISIBLE);
                fineImage.setVisibility(View.INVISIBLE);
                badImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showTutorial() {
        // ビューをビジブルにして、アニメーションを再スタート
        goodImage.setVisibility(View.VISIBLE);
        fineImage.setVisibility(View.VISIBLE);
        badImage.setVisibility(View.VISIBLE);

        Context context = getContext();

        Animation animation;

        // loadAnimation builds a new instance on every call, so each showing restarts the
        // animation from its beginning.
        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p02_show_good);
        goodImage.startAnimation(animation);
        animations.add(animation);

        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p02_show_fine);
        fineImage.startAnimation(animation);
        animations.add(animation);

        animation = AnimationUtils.loadAnimation(context, R.anim.tutorial_p02_show_bad);
        badImage.startAnimation(animation);
        animations.add(animation);

    }
}
