package com.lorlatia.gtp.common.kyc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.util.ZendDeskHelper;
import com.lorlatia.gtp.lobby.LobbyUIInterface;
import com.lorlatia.gtp.login.SignUpAndKycInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Collects document type, document number, optional middle name and consent, then sends them with
 * the earlier USER_DATA values for a KYC check. After MAX_KYC_CHECKS submissions, any failure
 * locks the user out.
 */
public class KYCExtraInfoFragment extends Fragment
{
    

    private View mView;
    @BindView(R.id.kexfo_middle_name_input) protected EditText mKexfoMiddlName;
    @BindView(R.id.kexfo_document_input) protected EditText mKexfoDocType;
    @BindView(R.id.kexfo_document_type) protected Spinner mKexfoDocTypeSpinner;
    @BindView(R.id.kexfo_country) protected Spinner mKexfoCountrySpinner;
    @BindView(R.id.kexfo_country_container) protected ConstraintLayout mCountryContainer;
    @BindView(R.id.kexfo_submit_button_enabled) protected ImageView mSubmitEnabledImage;
    @BindView(R.id.kexfo_submit_button_label) protected TextView mSubmitButtonText;
    @BindView(R.id.kexfo_consent_switch) protected SwitchCompat mKexfoSwitch;


    private boolean mIConsentIsValid;
    private boolean mDocTypeIsValid;
    private boolean mDocNumberIsValid;
    private boolean mSubmitEnabled;
    /**
     * True from submit until a response or an error arrives; while it is set, cancel is ignored.
     */
    private boolean mSubmitClicked;
    /**
     * Country code preselected in the country spinner when the list holds it.
     */
    private static final String mDefaultCountry = "AU";


    private Bundle mBundle;
    private HashMap<String, String> mBundleHashMap;

    private List<DocType> docTypeList;
    private List<Country> countryList;
    private LobbyUIInterface mNavigation;
    private SignUpAndKycInterface mListener;
    private DocType mSelectedDocType;
    /**
     * A document type whose payload country equals this marker takes its issuing country from the
     * country spinner instead of its own payload.
     */
    private static final String mInternationalPassport = "*";
    @BindView(R.id.gtp_kexfo_help) protected ImageView mKexfoHelp;
    @BindView(R.id.gtp_kexfo_cancel) protected TextView mKexfoCancel;
    @BindView(R.id.gtp_kexfo_title) protected TextView mTitle;

    /**
     * Counts submissions made in this fragment instance only; a new instance starts again at 0.
     */
    private int mKycCheckAttempts = 0;
    /**
     * With 2, a first non-fatal failure lets the user retry, but a second failure locks regardless
     * of the error code.
     */
    private static final int MAX_KYC_CHECKS = 2;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host activity must implement LobbyUIInterface, or this cast throws
        // ClassCastException.
        mNavigation = (LobbyUIInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_kyc_extra_info, container, false);
        ButterKnife.bind(this, mView);


        // docTypeList is created here, before the spinner listener below reads it, so it is never
        // null even when the asset fails to load.
        setUpDocTypeSpinner();
        setUpCountrySpinner();
        addTextChangeListeners();

        // initialize change listener for the consent switch
        mKexfoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton compoundButton, boolean b)
            {

                // set the iconsent valid flag based on the switch state
                mIConsentIsValid = b;

                // check to see if the whole form is valid
                validateData();
            }
        });


        // The country picker is shown only for the international-passport marker and hidden for
        // every other type.
        mKexfoDocTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

                // if the docTypeList isn't holding anything the document types failed to load, so just ignore it
                if (docTypeList.size() > 0)
                {
                    // the user has changed the doctype selection so save the docType
                    mSelectedDocType = docTypeList.get(position);

                    // check if it's an international passport
                    if (mSelectedDocType.payload.country.contentEquals(mInternationalPassport))
                        mCountryContainer.setVisibility(View.VISIBLE);
                    else if (mCountryContainer.getVisibility() == View.VISIBLE)
                        mCountryContainer.setVisibility(View.GONE);

                    // validate the form
                    validateData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                //do nothing
            }
        });


        // check to see if we have any values that we may have entered via switch to another fragment
        mBundle = this.getArguments();
        // Fields gathered earlier arrive as a HashMap<String, String> under USER_DATA; this form's
        // values are added to the same map, so one request carries them all.
        if (mBundle != null && mBundle.containsKey("USER_DATA"))
        {
            //fill the hash table with data from the bundle
            mBundleHashMap = (HashMap<String, String>) mBundle.getSerializable("USER_DATA");
        } else mBundleHashMap = new HashMap<>();


        // The success path reads and forwards mBundle, so it must not be null.
        if(mBundle == null) mBundle = new Bundle();


        // set all the UI stuff up
        setUpForm();


        // hide the wait spinner just to be sure
        mNavigation.hideWaitSpinner();

        return mView;

    }

    private void setUpForm()
    {
        // get rid of the help button
        mKexfoHelp.setVisibility(View.GONE);
        mTitle.setText(getString(R.string.verify_account));
    }

    public void setListener(SignUpAndKycInterface listener)
    {
        mListener = listener;
    }

    /**
     * The analytics event is logged even when the tap is ignored during a pending check. The pop
     * is inclusive, so the FRAGMENT_KYC entry itself is removed as well.
     */
    @OnClick(R.id.gtp_kexfo_cancel)
    public void cancelButtonClicked()
    {
		
		AnalyticsHelper.getInstance().registerEvent("analytics_kyc2_personal_info_cancel");
        if (!mSubmitClicked)
        {
            App.getInstance().gameSound.playClick();
            getFragmentManager().popBackStack("FRAGMENT_KYC", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @OnClick(R.id.kexfo_submit_panel)
    public void submitButtonClicked()
    {

        // Only validateData can turn this on, so the form must be valid before any request is
        // made.
        if (!mSubmitEnabled) return;
		
		AnalyticsHelper.getInstance().registerEvent("analytics_kyc2_personal_info_submit");

        // the submit button was pressed and we can get rid of it
        mSubmitClicked = true;

        // increment the attempts counter
        mKycCheckAttempts++;

        if (mNavigation != null) mNavigation.showWaitSpinner();

        App.getInstance().gameSound.playClick();

        // hide the cancel button
        mKexfoCancel.setVisibility(View.INVISIBLE);

        // get the selected document first
        int position = mKexfoDocTypeSpinner.getSelectedItemPosition();

        // Position 0 counts as no selection, the same rule validateData uses.
        if (position > 0)
        {
            // get the selected doc type object and get the item position within the spinner
            DocType docType = docTypeList.get(position);

                // These keys overwrite any values of the same name that came in through USER_DATA.
                mBundleHashMap.put("doctype", docType.payload.type);
                mBundleHashMap.put("middlename", mKexfoMiddlName.getText().toString().isEmpty() ? "" : mKexfoMiddlName.getText().toString());


                // get the document number
                mBundleHashMap.put("docnum", mKexfoDocType.getText().toString());

                // check the type of document to supply the correct parameter
                if (docType.payload.type.toLowerCase().contains("pp"))
                {
                    // if the document is an International passport we need to get the selected issuing country
                    if (docType.payload.country.contentEquals(mInternationalPassport))
                    {
                        // get the actual selected country from the list and set that value
                        Country country = countryList.get((int) mKexfoCountrySpinner.getSelectedItemId());
                        mBundleHashMap.put("issuecountry", country.code);
                        mBundleHashMap.put("issuestate", "");
                    } else
                    {
                        // ok this is just a passport, we can use the document's own country
                        mBundleHashMap.put("issuecountry", docType.payload.country);
                        mBundleHashMap.put("issuestate", "");
                    }
                } else if (docType.payload.type.toLowerCase().contains("dl"))
                {
                    // it's a drivers license and we want to use the subdiv (state / county)
                    mBundleHashMap.put("issuestate", docType.payload.subdivision);
                    // "pp" is tested first, so a type containing both is handled as a passport.
                    // Types containing neither leave issuecountry and issuestate as USER_DATA had
                    // them.
                    mBundleHashMap.put("issuecountry", "");
                }

                // submit the data
                App.getInstance().bbeClient.ssoKycCheck(mBundleHashMap, new Response.Listener<StatusResponse>()
                {
                    // On failure, errorCode is lower-cased, so it must be non-null. The user is
                    // locked when the attempt limit is reached or the code contains kyc_fail or
                    // kyc_unknown; otherwise the code is shown and another submit is allowed.
                    @Override
                    public void onResponse(StatusResponse response)
                    {

                    	// if KYC passes
                        if (response.success)
						{
							AnalyticsHelper.getInstance().registerEvent("analytics_kyc2_personal_info_success");
                            setUserAsVerifiedAndContinue(response);
						}
                        else // KYC did not pass. This could mean several things
                        {
							// check to see if there is a failure status code
                            if (mKycCheckAttempts >= MAX_KYC_CHECKS ||
                                    response.errorCode.toLowerCase().contains("kyc_fail") ||
                                    response.errorCode.toLowerCase().contains("kyc_unknown"))
                            {
								AnalyticsHelper.getInstance().registerEvent("analytics_kyc_personal_info_failed");
                                mSubmitClicked = false;
                                // The Fail result is stored before the lock dialog opens, and the
                                // dialog receives this fragment's bundle.
                                App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.setKYCResult("Fail");
                                ZendDeskHelper.ShowLockedDialog(mBundle, getContext());
                            }
                            else // KYC check did not pass but we will give the user the chance to fix
                            {
								AnalyticsHelper.getInstance().registerEvent("analytics_kyc2_personal_info_not_verified");
                                MessageHelpers.ShowOSMessageWithTitle(response.errorCode, getString(R.string.kyc_unable_to_verify_title));
                                mNavigation.hideWaitSpinner();
                                mSubmitClicked = false;
                                mKexfoCancel.setVisibility(View.VISIBLE);
                                if (mNavigation != null) mNavigation.hideWaitSpinner();

                            }

                        }

                    }
                }, new Response.ErrorListener()
                {
                    // The attempt still counts toward MAX_KYC_CHECKS, because the counter was
                    // raised at submit.
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
						AnalyticsHelper.getInstance().registerEvent("analytics_kyc2_personal_info_server_error");
                        Log.d("LobbyApp", "KYC volley error");
                        MessageHelpers.showToastMessage("An error occurred, please try again", false);
                        mNavigation.hideWaitSpinner();
                        mSubmitClicked = false;
                        mKexfoCancel.setVisibility(View.VISIBLE);
                        if (mNavigation != null) mNavigation.hideWaitSpinner();
                    }
                });

            
        } else
        {
            // Shows the help button again and clears mSubmitClicked so the user can pick a type
            // and resubmit.
            MessageHelpers.showToastMessage(getString(R.string.label_verify_document_type));
            mNavigation.hideWaitSpinner();
            mKexfoHelp.setVisibility(View.VISIBLE);
            mSubmitClicked = false;
        }


    }


    /**
     * Local user and KYC state are set to verified before navigating, so the next screen already
     * sees the new state.
     */
    private void setUserAsVerifiedAndContinue(StatusResponse response)
    {

        if (mNavigation != null) mNavigation.hideWaitSpinner();

        // update the local user type to verified
        App.getInstance().bbeClient.getAppDataManager().getUser().setUserType(User.UserType.VERIFIED);

        // mark KYC as passed and done in the settings
        App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.setKYCToPassed();
        App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.setKYCToDone();


        // no more information is needed, so clear that flag from the bundle
        if (mBundle.containsKey("MORE_INFORMATION_NEEDED")) mBundle.remove("MORE_INFORMATION_NEEDED");


        // if there is a FRAGMENT_SOURCE set we want to jump back to that fragment
        if (mBundle.containsKey("FRAGMENT_SOURCE"))
        {
            // see if it's the rewards center we need to show
            if (mBundle.getString("FRAGMENT_SOURCE").contains("FRAGMENT_REWARDS"))
            {
                // reset the buttons
                EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.RESET_BUTTONS));

                // go to rewards center
                EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_REWARDS_FRAGMENT));


            } else if (mBundle.getString("FRAGMENT_SOURCE").contains("FRAGMENT_CASH_CENTER"))
            {
                // reset the buttons
                EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.RESET_BUTTONS));

                // show the coin store cash center
                EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_COIN_STORE_FRAGMENT));

            } else // any other fragment just create it and pass an instance of the bundle
            {
                Fragment fragmentToOpen = new Fragment();


                fragmentToOpen = getFragmentManager().findFragmentByTag(mBundle.getString("FRAGMENT_SOURCE"));

                if (fragmentToOpen == null)
                    fragmentToOpen = KYCFragment.CreateFragmentForID(mBundle.getString("FRAGMENT_SOURCE"));

                fragmentToOpen.setArguments(mBundle);


                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                // Replaced without addToBackStack, so Back does not return to this form.
                transaction.replace(R.id.lobby_fragment_container, fragmentToOpen);
                transaction.commit();
            }

        } else  // there is no fragment source
        {
            // we can just pop this off the stack
            getFragmentManager().popBackStack();

            // notify the listener that the KYC attempt succeeded
            try
            {
                // Any exception from the listener, including one from a listener that was never
                // set, is only logged and does not stop the steps below.
                mListener.onSuccess();
            } catch (Exception e)
            {
                Log.d("LobbyApp", "KYCExtraInfoFragment: attempting to call listener onSuccess method threw exception: " + e.toString());
            }
        }

        // The success dialog is shown only when no reward item or SKU purchase is in progress.
        // getSkuInProgress() must not return null.
        if(App.getInstance().bbeClient.getAppDataManager().getRewardItemInProgress() == null &&
                App.getInstance().bbeClient.getAppDataManager().getSkuInProgress().isEmpty())
        {

	        // show the success message
	        AlertDialog.Builder confirmationPopUp = new AlertDialog.Builder(getContext());

	        // Not cancelable, so the user has to dismiss it with OK.
	        confirmationPopUp.setTitle(getString(R.string.kyc_account_verified))
	                .setMessage(response.successMessage)
	                .setPositiveButton(getString(R.string.ok),
	                        new DialogInterface.OnClickListener()
	                        {
	                            @Override
	                            public void onClick(DialogInterface dialog, int which)
	                            {
	                                dialog.dismiss();
	                            }

	                        }).setCancelable(false).create().show();
	    }

    }

    /**
     * Submit is enabled only with a non-empty document number, a document type other than position
     * 0, and consent switched on. Middle name and country are never required. Runs on every text
     * change, type selection and consent toggle.
     */
    private void validateData()
    {

        // check if the document number field has been populated
        if (!mKexfoDocType.getText().toString().isEmpty())
            mDocNumberIsValid = true;
        else
            mDocNumberIsValid = false;

        // check if the user has selected a document type
        if (mKexfoDocTypeSpinner.getSelectedItemPosition() == 0)
            mDocTypeIsValid = false;
        else
            mDocTypeIsValid = true;


        // check if all the elements of the form are valid
        if (mDocTypeIsValid && mIConsentIsValid && mDocNumberIsValid)
        {
            // the form is ready to submit so activate the button
            submitEnabled(true);
        } else
        {
            // something is wrong with the validation so disable the button
            submitEnabled(false);
        }
    }


    private void addTextChangeListeners()
    {


        // listen for character entry for document number
        mKexfoDocType.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                validateData();
            }
        });

        // listen for character entry for document number
        mKexfoDocType.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                validateData();
            }
        });

    }

    /**
     * mSubmitEnabled is the state submitButtonClicked checks; the image and text colour only show
     * it.
     */
    private void submitEnabled(boolean enabled)
    {
        if (enabled)
        {
            mSubmitEnabled = true;
            mSubmitEnabledImage.setVisibility(View.VISIBLE);
            mSubmitButtonText.setTextColor(ContextCompat.getColor(getContext(), R.color.signup_submit_button_text_enabled));
        } else
        {
            mSubmitEnabled = false;
            mSubmitEnabledImage.setVisibility(View.INVISIBLE);
            mSubmitButtonText.setTextColor(ContextCompat.getColor(getContext(), R.color.signup_submit_button_text_disabled));
        }
    }


    /**
     * Adapter and docTypeList come from the same JSON array. If the asset fails to parse,
     * docTypeList stays empty, and the selection listener then ignores all selections.
     */
    private void setUpDocTypeSpinner()
    {
        // list to hold the documents
        docTypeList = new ArrayList<>();

        try
        {
            JSONArray docs = new JSONArray(loadJSONFromAsset("documents/KYCExtraInfoMetaDataDocTypes.json"));


            // set up the adapter
            DocTypeAdapter mDocTypeAdapter = new DocTypeAdapter(getContext(), DocType.fromJson(docs));
            mDocTypeAdapter.setDropDownViewResource(R.layout.fragment_kyc_spinner_dropdown);
            mKexfoDocTypeSpinner.setAdapter(mDocTypeAdapter);

            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            DocType docType;

            for (int i = 0; i < docs.length(); i++)
            {
                String docObj = docs.getString(i);
                try
                {
                    docType = gson.fromJson(parser.parse(docObj), DocType.class);
                    docTypeList.add(docType);
                } catch (Exception e)
                {
                    Log.d("LobbyApp", e.toString());
                }
            }


        } catch (JSONException e)
        {
            Log.e("LobbyApp", e.toString());
        }

    }


    /**
     * spinnerIndex is the raw array position of the match: it stays 0 when no entry has the
     * default code, and the last match wins if several do.
     */
    private void setUpCountrySpinner()
    {
        // list to hold the countries
        countryList = new ArrayList<>();

        try
        {
            JSONArray countries = new JSONArray(loadJSONFromAsset("documents/KYCExtraInfoMetaDataCountries.json"));

            // set up the adapter
            CountryAdapter mCountryAdapter = new CountryAdapter(getContext(), Country.fromJson(countries));
            mCountryAdapter.setDropDownViewResource(R.layout.fragment_kyc_spinner_dropdown);
            mKexfoCountrySpinner.setAdapter(mCountryAdapter);


            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            Country mCountry;
            int spinnerIndex = 0;

            for (int i = 0; i < countries.length(); i++)
            {
                String countryObj = countries.getString(i);
                try
                {
                    mCountry = gson.fromJson(parser.parse(countryObj), Country.class);
                    countryList.add(mCountry);

                    // see if this is the country we should set the spinner position to
                    if (mCountry.code.contentEquals(mDefaultCountry))
                        spinnerIndex = i;
                } catch (Exception e)
                {
                    Log.d("LobbyApp", e.toString());
                }
            }

            // set the country list spinner
            mKexfoCountrySpinner.setSelection(spinnerIndex);


        } catch (JSONException e)
        {
            Log.e("LobbyApp", e.toString());
        }


    }


    /**
     * Returns the asset's text decoded as UTF-8, or null when opening or reading it throws
     * IOException.
     */
    private String loadJSONFromAsset(String jsonFileName)
    {
        String json = null;

        try
        {
            InputStream is = getActivity().getAssets().open(jsonFileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


}
