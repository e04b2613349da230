/*
 * A ViewPager shows three fixed fragment pages, and a ViewPagerIndicator follows the selected
 * page. The fromMenu extra, set through createIntent, decides where the end button leads. With
 * false, ending opens Home; with true, ending only finishes.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.ui.fragment.HowToUse02Fragment;
import jp.co.alvador.trimtab.y.android.ui.fragment.HowToUse03Fragment;
import jp.co.alvador.trimtab.y.android.ui.fragment.HowToUse04Fragment;
import jp.co.alvador.trimtab.y.android.ui.view.ViewPagerIndicator;

/**
 * How-to-use pages. From the menu its button just closes it; on the first run it opens Home.
 */
public class HowToUseActivity extends BaseActivity {

    private static final String EXTRA_FROM_MENU = "extra_from_menu";

    /**
     * Shared by the indicator and the adapter so the number of dots and the number of pages always
     * agree.
     */
    private static final int PAGE_COUNT = 3;

    public static Intent createIntent(final Context context, final boolean fromMenu) {
        Intent intent = new Intent(context, HowToUseActivity.class);
        intent.putExtra(EXTRA_FROM_MENU, fromMenu);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager_how_to_use);
        final ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.indicator_how_to_use);
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        indicator.setPageCount(PAGE_COUNT);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                indicator.setCurrentPosition(position);
            }
        });
        findViewById(R.id.button_how_to_use_end).setOnClickListener(view -> onEndClicked());
    }

    private void onEndClicked() {
        // A missing extra counts as coming from the menu, so an intent without it only closes the
        // screen.
        if (!getIntent().getBooleanExtra(EXTRA_FROM_MENU, true)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // The screen finishes in both cases, so Back from Home never returns to these pages.
        finish();
    }

    private static final class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // Every position above 1 falls to the default, so position 2, the last of PAGE_COUNT,
            // gets the third page.
            switch (position) {
                case 0:
                    return new HowToUse02Fragment();
                case 1:
                    return new HowToUse03Fragment();
                default:
                    return new HowToUse04Fragment();
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
