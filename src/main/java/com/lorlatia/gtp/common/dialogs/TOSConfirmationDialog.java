/*
 * Terms confirmation dialog with accept and decline buttons. Each button dismisses the dialog,
 * passes the choice to the InteractionListener and records an analytics event. A separate event is
 * recorded when the dialog is built.
 */
package com.lorlatia.gtp.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.login.WebViewActivity;

public class TOSConfirmationDialog extends Dialog {

    private Activity mCtx;
    /**
     * Must be non-null before any button is clicked, because both handlers call it without
     * checking.
     */
    private InteractionListener mInteractionListener;

    public TOSConfirmationDialog(Activity activity, InteractionListener interactionListener) {
        super(activity);
        // init runs before the listener is stored, so the view event is recorded whatever listener
        // is passed.
        init(activity);
        setInteractionListener(interactionListener);
    }

    private void init(Activity activity) {
        mCtx = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_terms_and_conditions);

        GenericDialog.setupDefaults( this );
        ButterKnife.bind(this);

        AnalyticsHelper.getInstance().registerEvent( "analytics_accept_terms_view" );
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    @OnClick(R.id.terms_decline)
    public void onDeclineClicked() {
        // Order is dismiss, then notify the listener, then log. The event is recorded only if the
        // listener callback returns normally.
        dismiss();
        mInteractionListener.onDeclineClicked();

        AnalyticsHelper.getInstance().registerEvent( "analytics_accept_terms_no" );
    }

    @OnClick(R.id.terms_accept)
    public void onAcceptClicked() {
        dismiss();
        mInteractionListener.onAcceptClicked();

        AnalyticsHelper.getInstance().registerEvent( "analytics_accept_terms_yes" );
    }

    /**
     * Opens WebViewActivity and passes the link in the EXTRA_URL extra.
     */
    private void launchWebViewWithLink(String link) {
        Intent intent = new Intent(mCtx, WebViewActivity.class);
        intent.putExtra("EXTRA_URL", link);
        mCtx.startActivity(intent);
    }

    /**
     * Callbacks for the two choices; exactly one runs per button click.
     */
    public interface InteractionListener {
        public void onDeclineClicked();
        public void onAcceptClicked();
    }
}
