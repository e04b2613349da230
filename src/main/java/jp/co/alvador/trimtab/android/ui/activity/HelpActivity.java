/*
 * A static screen: createIntent builds the explicit intent that callers use to open it, and
 * onCreate only sets the help layout.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.co.alvador.trimtab.y.android.power.white.R;

/**
 * Shows the app's help text.
 */
public class HelpActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
