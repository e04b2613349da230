/*
 * onCreate fills the single version text view with the name ShareUtils reads for this context.
 * createIntent gives other screens the explicit intent to open it, and nothing here changes after
 * the layout is set.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import jp.co.alvador.trimtab.android.util.ShareUtils;
import jp.co.alvador.trimtab.y.android.power.white.R;

/**
 * Shows the app's version name.
 */
public class SettingsActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        TextView versionText = (TextView) findViewById(R.id.text_version);
        versionText.setText(ShareUtils.getVersionName(this));
    }
}
