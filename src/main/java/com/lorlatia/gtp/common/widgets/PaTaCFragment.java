/*
 * Shows a terms and privacy acceptance screen inside the login flow. The user must turn on the
 * confirm switch before the submit panel does anything. The privacy and terms panels slide a web
 * page fragment over the container. The hosting activity, cast to LoginNavigationInterface, owns
 * the wait spinner: this fragment shows it on submit and hides it on resume and after the first
 * layout. The SignUpAndKycInterface given to setListener receives the submit and cancel outcomes,
 * so it must be set before either of those panels can be tapped.
 */
package com.lorlatia.gtp.common.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.login.LoginNavigationInterface;
import com.lorlatia.gtp.login.SignUpAndKycInterface;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import java.util.HashMap;

public class PaTaCFragment extends Fragment {

    @BindView(R.id.patac_confirm_switch)
    protected SwitchCompat mConfirmSwitch;

    @BindView(R.id.patac_submit_button_enabled)
    protected ImageView mSubmitPanelBackground;

    @BindView(R.id.patac_submit_button_label)
    protected TextView mSubmitButtonLabel;

    @BindView(R.id.gtp_patac_fragment_container)
    protected ConstraintLayout mFragmentContainer;

    @BindView(R.id.gtp_patac_title)
    protected TextView mTitle;

    @BindView(R.id.gtp_patac_subtitle)
    protected TextView mSubTitle;

    @BindView(R.id.gtp_patac_cancel)
    protected TextView mCancelText;

    @BindView(R.id.gtp_patac_back_arrow)
    protected ImageView mBackArrow;

    private LoginNavigationInterface mNavigation;
    private SignUpAndKycInterface mSignUpListener;
    /**
     * Mirrors the confirm switch. It is false by default, and onSubmitButtonTouched ignores taps
     * until the switch is first turned on.
     */
    private boolean mSubmitEnabled;
    private Bundle mBundle;
    private HashMap mSignUpValues;


    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having set mNavigation, which happens before onResume whenever
        // the view is created.
        mNavigation.hideWaitSpinner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement LoginNavigationInterface, or this cast throws
        // ClassCastException.
        mNavigation = (LoginNavigationInterface) getActivity();

        View view = inflater.inflate(R.layout.view_patac, container, false);
        // Binding must come before the listener and label setup below, since those steps use the
        // bound views.
        ButterKnife.bind(this, view);

        // Catch the agree to switch toggle
        mConfirmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches keep mSubmitEnabled and the submit panel's look in step. Checked
                // shows the enabled background and enabled text colour; unchecked hides the
                // background but keeps its space (INVISIBLE) and sets the disabled text colour.
                if(isChecked){
                    mSubmitEnabled = true;
                    mSubmitPanelBackground.setVisibility(View.VISIBLE);
                    mSubmitButtonLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.patac_submit_button_text_enabled));
                } else {
                    mSubmitEnabled = false;
                    mSubmitPanelBackground.setVisibility(View.INVISIBLE);
                    mSubmitButtonLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.patac_submit_button_text_disabled));
                }
            }
        });

        // Arguments are optional and each key is read only when present, so without
        // SUBMIT_BUTTON_TEXT the label keeps the text from its layout.
        mBundle = this.getArguments();
        if (mBundle != null && mBundle.containsKey("USER_DATA")) {
            mSignUpValues = (HashMap) mBundle.getSerializable("USER_DATA");
        }

        if(mBundle != null && mBundle.containsKey("SUBMIT_BUTTON_TEXT")){
            mSubmitButtonLabel.setText(mBundle.getString("SUBMIT_BUTTON_TEXT"));
        }


        mSubmitButtonLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes this run only once, on the first layout
                    // pass, rather than on every later layout.
                    mSubmitButtonLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mNavigation.hideWaitSpinner();
                }
            });

        // Analytics update
        AnalyticsHelper.getInstance().registerEvent("analytics_accept_terms_view");

        return view;
    }



    /**
     * Must be called before submit or cancel is tapped, because both of those call the listener
     * directly.
     */
    public void setListener(SignUpAndKycInterface listener) { mSignUpListener = listener; }

    // *** Panel listeners ***

    @OnClick(R.id.patac_privacy_panel)
    public void onPrivacyPanelTouched(){
        // Only the privacy page shows the subtitle; the terms page hides it.
        mSubTitle.setText(getString(R.string.gtp_patac_privacy_label));
        mSubTitle.setVisibility(View.VISIBLE);
        loadWebViewFragment("privacy.html");
        setNavigationShowView();
    }

    @OnClick(R.id.patac_tac_panel)
    public void onTACPanelTouched(){
        mSubTitle.setVisibility(View.GONE);
        loadWebViewFragment("tc.html");
        setNavigationShowView();
    }

    @OnClick(R.id.patac_submit_panel)
    public void onSubmitButtonTouched(){
        // Taps are ignored until the switch is on. Once it is, the agreement flag is stored in the
        // app data manager before the listener's onSubmit runs.
        if(mSubmitEnabled){
            App.getInstance().bbeClient.getAppDataManager().setPATACAgreedTo(true);
            AnalyticsHelper.getInstance().registerEvent("analytics_accept_terms_yes");
            mNavigation.showWaitSpinner();
            mSignUpListener.onSubmit();
        }
    }

    @OnClick(R.id.gtp_patac_back_arrow)
    public void onBackArrowClicked(){
        // The back arrow and the cancel text share one handler; the text is relabelled with the
        // back string while a web page is shown.
        onCancelClicked();
    }

    @OnClick(R.id.gtp_patac_cancel)
    public void onCancelClicked(){
        AnalyticsHelper.getInstance().registerEvent("analytics_accept_terms_no");
        // Resets the header to its cancel state, then pops the last back-stack entry, which undoes
        // the web page replace when one is showing. The listener's onCancelDecline is called in
        // both states.
        setNavigationBackView();
        getFragmentManager().popBackStack();
        mSignUpListener.onCancelDecline();
    }

    @OnClick(R.id.gtp_patac_help)
    public void helpButtonClicked() {

        // Zendesk setup and identity run only on the first help tap in the process. Later taps
        // reuse them, so the identity keeps the user email and id from that first tap.
        if(!ZendeskConfig.INSTANCE.isInitialized()) {
            ZendeskConfig.INSTANCE.init(
                    getContext(),
                    getContext().getString(R.string.zend_desk_url),
                    getContext().getString(R.string.zend_app_id),
                    getContext().getString(R.string.zend_client_id)
            );
            ZendeskConfig.INSTANCE.setIdentity(new AnonymousIdentity.Builder()
                    .withEmailIdentifier(App.getInstance().bbeClient.getAppDataManager().getUser().getUserEmail())
                    .withNameIdentifier("Player ID: " + App.getInstance().bbeClient.getAppDataManager().getUser().getUserId())
                    .build()
            );
        }

        SupportActivity.Builder builder = new SupportActivity.Builder();
        builder.showContactUsButton(true);
        builder.show(getContext());
    }

    // *** Helper methods ***

    private void loadWebViewFragment(String url){

        // Example: a url of tc.html gives the fixed terms prefix, then the default casino
        // property, a slash and tc.html.
        String fullURL = "https://online.casino.example/terms/0/" + App.getInstance().sharedPreferences.getDefaultCasinoProperty() + "/" + url;

        Bundle bundle = new Bundle();
        bundle.putString("URL", fullURL);

        Fragment fragment = new PaTacFragmentView();
        fragment.setArguments(bundle);

        // Uses the fragment manager that holds this fragment, not a child manager. The replace is
        // added to its back stack so that popBackStack in onCancelClicked reverses it, playing the
        // same slide animations on pop.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        transaction.replace(R.id.gtp_patac_fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Header state while a web page is shown: the back arrow is visible and the cancel text reads
     * the back string.
     */
    private void setNavigationShowView(){
        mBackArrow.setVisibility(View.VISIBLE);
        mCancelText.setText(R.string.back);
    }

    /**
     * The inverse of setNavigationShowView, restoring the first header state; it also hides the
     * privacy subtitle.
     */
    private void setNavigationBackView(){
        mBackArrow.setVisibility(View.GONE);
        mCancelText.setText(R.string.gtp_patac_cancel_text);
        mSubTitle.setVisibility(View.GONE);
    }
}
