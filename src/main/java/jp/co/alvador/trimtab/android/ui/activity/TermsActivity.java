/*
 * createIntent's readOnly flag decides whether the accept area shows at all. When it shows, the
 * agree checkbox controls whether the accept button is enabled. Accepting sets the trial,
 * broadcasts to StartupReceiver, and opens the first-run how-to pages before finishing.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.receiver.StartupReceiver;

/**
 * Terms of use. Read only from the menu; on the first run the user checks the agree box and
 * accepts, which starts the trial and the background recording.
 */
public class TermsActivity extends BaseActivity {

    private static final String EXTRA_READ_ONLY = "extra_read_only";

    private View acceptButton;

    public static Intent createIntent(final Context context, final boolean readOnly) {
        Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra(EXTRA_READ_ONLY, readOnly);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        acceptButton = findViewById(R.id.button_terms_accept);
        // A missing extra counts as read-only, so the accept area stays hidden unless a caller
        // asks for it.
        if (getIntent().getBooleanExtra(EXTRA_READ_ONLY, true)) {
            findViewById(R.id.container_terms_accept).setVisibility(View.GONE);
        }
        CheckBox agreeCheck = (CheckBox) findViewById(R.id.check_terms_agree);
        agreeCheck.setOnCheckedChangeListener(TermsCheckedListener.create(this));
        acceptButton.setOnClickListener(TermsClickListener.create(this));
        // Matches the button to the checkbox's initial state, since the listener fires only on
        // later changes.
        acceptButton.setEnabled(agreeCheck.isChecked());
    }

    static void onCheckedChange(final TermsActivity activity, final CompoundButton button,
            final boolean checked) {
        activity.acceptButton.setEnabled(checked);
    }

    static void onViewClick(final TermsActivity activity, final View view) {
        Context context = activity.getApplicationContext();
        TrialManager.getInstance().setTrial(context);
        // Explicit, so the manifest receiver gets it on every API level.
        Intent accepted = new Intent(context, StartupReceiver.class);
        accepted.setAction("action_terms_accepted");
        context.sendBroadcast(accepted);
        // fromMenu is false here, so the end button on the how-to pages opens Home.
        activity.startActivity(HowToUseActivity.createIntent(context, false));
        // finish takes the terms off the back stack, so Back from the how-to pages does not return
        // here.
        activity.finish();
    }
}
