/*
 * Collects one postal address for a KYC flow and hands it back to the fragment listed just before
 * this one in the fragment manager. In suggestion mode, typing is debounced through a Handler
 * message, each lookup's "results" array is kept in mAddressDataJson, and picking a row fetches
 * the full address from that row's format URL. In manual mode, a Handler re-runs dataValidator
 * every 500 ms to enable or disable the OK control. The country and street-type spinners are
 * filled from bundled JSON assets, and the country metadata decides whether the state is picked
 * from a list or typed. setListener must be called before either delivery path runs, because both
 * call the listener directly.
 */
package com.lorlatia.gtp.common.kyc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.AppDataManager;
import com.lorlatia.gtp.common.models.StreetType;
import com.lorlatia.gtp.common.models.Subdivisions;
import com.lorlatia.gtp.common.util.ExperianApiCall;
import com.lorlatia.gtp.common.util.ExperianAutoSuggestAdapter;
import com.lorlatia.gtp.common.util.StreetTypeAdapter;
import com.lorlatia.gtp.common.util.SubdivisionsAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address entry screen with two modes: suggestions from the Experian lookup as the user types, or
 * manual fields with a state picker driven by country metadata. Either path writes the address
 * into the arguments of the fragment added just before it (the KYC form), notifies the listener, then pops itself off
 * the back stack.
 */
public class KYCExperianAddressFragment extends Fragment {


    /**
     * Country codes are compared to this with contains, so any code that includes these two
     * letters counts as the default, which is the only country served by suggestion mode.
     */
    private static final String mDefaultCountry = "AU";

    /**
     * What the debounce Handler message carries; onDestroyView removes pending messages by this
     * value.
     */
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    /**
     * A lookup starts only after typing has paused for this many milliseconds.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;
    /**
     * Also used as the AutoCompleteTextView threshold, so the drop-down and the lookups both start
     * at five characters.
     */
    private static final int AUTO_COMPLETE_THRESHOLD = 5;

    /**
     * Both delivery paths call this without checking it, so it must be set through setListener
     * before the user can submit.
     */
    private KYCExperianAddressFragmentInterface iFace;

    @BindView(R.id.kyc_experian_address_function_label)
    protected TextView mAddressFunctionLabel;

    @BindView(R.id.kyc_experian_search_status)
    protected TextView mSearchStatus;

    @BindView(R.id.kyc_experian_autocomplete_container)
    protected ConstraintLayout mAutoCompleteContainer;

    @BindView(R.id.kyc_experian_manual_entry_container)
    protected ConstraintLayout mManualContainer;


    @BindView(R.id.kyc_experian_address_unit_number_input)
    protected EditText mExperianAddressUnitNumberInput;

    @BindView(R.id.kyc_experian_address_number_input)
    protected EditText mExperianAddressNumberInput;

    @BindView(R.id.kyc_experian_address_street_name_input)
    protected EditText mExperianAddressStreetNameInput;

    @BindView(R.id.kyc_experian_city_input)
    protected EditText mExperianCityInput;

    @BindView(R.id.kyc_experian_postalcode_input)
    protected EditText mExperianPostalCodeInput;

    /**
     * Suggestion-mode country spinner; it shares one adapter with the manual-mode spinner, so the
     * same index means the same country in both.
     */
    @BindView(R.id.kexfo_experian_address_country_spinner)
    protected Spinner mExperianAddressCountrySpinner;

    /**
     * Manual-mode country spinner; assembleForJson reads the country from this spinner, and its
     * selection decides which state control is shown.
     */
    @BindView(R.id.kyc_experian_country_spinner)
    protected Spinner mKycExperianCountrySpinner;

    /**
     * Only one of this spinner and mExperianStateInput is visible at a time, and assembleForJson
     * reads from whichever one is visible.
     */
    @BindView(R.id.kyc_experian_state_spinner)
    protected Spinner mExperianStateSpinner;

    @BindView(R.id.kyc_experian_state_input)
    protected EditText mExperianStateInput;

    /**
     * Its last entry is the "Street Type" placeholder that setUpStreetSpinner appends and selects.
     */
    @BindView(R.id.kyc_experian_street_type_spinner)
    protected Spinner mExperianAddressStreetTypeSpinner;

    @BindView(R.id.kyc_experian_submit_button_label)
    protected TextView mOKButtonText;

    /**
     * Shown only while mSubmitEnabled is true; submitEnabled updates it together with the colour
     * of the label.
     */
    @BindView(R.id.kyc_experian_submit_button_enabled)
    protected ImageView mOKEnabledImage;

    /**
     * These three lists are indexed by spinner position in assembleForJson, so each one must hold
     * its entries in the same order as its adapter.
     */
    private List<Country> countryList;
    private List<StreetType> streetTypeList;
    private List<Subdivisions> stateList;

    /**
     * Suggestion text of the chosen row, saved before the address lookup so the response handler
     * can deliver it as EXPERIAN_ADDRESS.
     */
    private String mExperianAddressChosen;

    private View mView;

    /**
     * True only in manual mode; dataValidator, onResume and switchInputMethod branch on it, and
     * assembleForJson writes it as "manual".
     */
    private boolean mManualAddressEntry;

    private Handler mDataValidationHandler;

    /**
     * Replaced on every validation pass, so removeCallbacks with this field always targets the
     * pass that is pending.
     */
    private Runnable mDataValidationRunnable;

    /**
     * Debounce Handler, created in onCreateView after the TextWatcher is attached and before any
     * typing can reach it.
     */
    private Handler mHandler;

    /**
     * Used to find the KYC form's arguments and to pop this screen; it is captured once in
     * onCreateView.
     */
    private FragmentManager fm;

    /**
     * Last "results" array from a lookup; row positions in the drop-down follow its order, because
     * the suggestions are added to the adapter in the same loop.
     */
    private JSONArray mAddressDataJson;

    /**
     * Gates onOkClicked and the Go action on the postal code field; it is written only by
     * submitEnabled.
     */
    private boolean mSubmitEnabled;

    private boolean mOkEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops the polling chain; each pass reposts itself, so removing the pending one ends it.
        if (mDataValidationHandler != null) {
            mDataValidationHandler.removeCallbacks(mDataValidationRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mDataValidationHandler != null) {
            mDataValidationHandler.removeCallbacks(mDataValidationRunnable);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling is restarted only in manual mode; the pending pass is removed first so two
        // chains never run side by side.
        if (mManualAddressEntry && mDataValidationHandler != null) {
            mDataValidationHandler.removeCallbacks(mDataValidationRunnable);
            mDataValidationHandler.postDelayed(mDataValidationRunnable, 500);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops any pending debounced lookup so makeApiCall does not run after the views are torn
        // down.
        if (mHandler != null) {
            mHandler.removeMessages(TRIGGER_AUTO_COMPLETE);
        }
        super.onDestroyView();
    }

    private ExperianAutoSuggestAdapter autoSuggestAdapter;
    private AutoCompleteTextView autoCompleteTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_kyc_experian_address, container, false);

        ButterKnife.bind(KYCExperianAddressFragment.this, mView);

        // A view with a click listener consumes taps, so touches on this screen do not pass to
        // views beneath it.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        fm = getFragmentManager();

        autoCompleteTextView = (AutoCompleteTextView) mView.findViewById(R.id.kyc_address_experian_input);
        autoSuggestAdapter = new ExperianAutoSuggestAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item);
        autoCompleteTextView.setThreshold(AUTO_COMPLETE_THRESHOLD);
        autoCompleteTextView.setAdapter(autoSuggestAdapter); // Set adapter to AutoCompleteTextView

        // The position is used as an index into mAddressDataJson, whose order matches the order of
        // the suggestions in the adapter.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject address = mAddressDataJson.getJSONObject(position);
                    String format = address.getString("format");
                    App.getInstance().bbeClient.getAppDataManager();
                    // The auth token is added to the row's format URL as an extra query parameter
                    // before the address fetch.
                    format += "&auth-token=" + AppDataManager.experianAuthToken;
                    mExperianAddressChosen = address.getString("suggestion");

                    Log.d("Foxwoods", "KYCExperianAddressFragment: format");

                    // Any JSON error above is caught and ignored, and in that case no address
                    // fetch is made.
                    makeAddressApiCall(format);
                } catch(Exception e) {
                }
            }
        });

        // add a textChangeListener
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // hide the search status if the string is less than AUTO_COMPLETE_THRESHOLD
                if ((mSearchStatus.getVisibility() != View.VISIBLE) && (s.length() >= AUTO_COMPLETE_THRESHOLD)){
                    mSearchStatus.setVisibility(View.VISIBLE);
                    mSearchStatus.setText("Searching ...");
                } else if (s.length() < AUTO_COMPLETE_THRESHOLD) {
                    mSearchStatus.setVisibility(View.GONE);
                }

                if (s.length() >= AUTO_COMPLETE_THRESHOLD) {
                    if (mAddressFunctionLabel.getVisibility() != View.VISIBLE) {
                        mAddressFunctionLabel.setVisibility(View.VISIBLE);
                    }
                    // remove previously added text change requests
                    mHandler.removeMessages(TRIGGER_AUTO_COMPLETE);

                    // delay the request
                    mHandler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    // Reads the current text when the message fires, not the text at the keystroke
                    // that queued it.
                    if (!TextUtils.isEmpty(autoCompleteTextView.getText())) {
                        makeApiCall(autoCompleteTextView.getText().toString());
                    }
                }
                return false;
            }
        });

        // This runs before the spinners are filled, so countryList is still null here and the
        // default country is selected later, in setUpCountrySpinner.
        switchToAuto();

        setUpCountrySpinner();
        setUpStreetSpinner();

        mExperianAddressCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a country other than the default leaves suggestion mode and copies the
                // same index to the manual spinner.
                Country country = countryList.get(i);
                if (!country.code.contains(mDefaultCountry)) {
                    switchCountry(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mKycExperianCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String countryCode = countryList.get(i).code;
                // Countries with an empty code keep whatever state control was shown before.
                if (!countryCode.isEmpty()) {
                    setupStateSpinnerForCountry(countryCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The mode label stays hidden until the first lookup-length input; INVISIBLE keeps the
        // status line's space in the layout.
        mAddressFunctionLabel.setVisibility(View.GONE);
        mSearchStatus.setVisibility(View.INVISIBLE);

        mExperianPostalCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Go submits only while the form is valid; returning false otherwise lets the
                // system handle the action as it normally would.
                if (actionId == EditorInfo.IME_ACTION_GO && mSubmitEnabled) {
                    onOkClicked();
                    handled = true;
                }
                return handled;
            }
        });

        return mView;
    }

    /**
     * Hides by toggling only while the input method is active; showing toggles with the two flags
     * swapped.
     */
    private void toggleSoftKeyboard(boolean show) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && !show) {
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        } else if (show) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void setListener(KYCExperianAddressFragmentInterface iface){
        iFace = iface;
    }

    private void switchToManual() {
        mManualAddressEntry = true;

        mAutoCompleteContainer.setVisibility(View.GONE);
        mManualContainer.setVisibility(View.VISIBLE);

        // The label text is posted so it is applied after any pending work on the label's message
        // queue.
        mAddressFunctionLabel.post(new Runnable() {
            @Override
            public void run() {
                mAddressFunctionLabel.setText(R.string.label_display_address_manual_entry_search);
                mAddressFunctionLabel.setVisibility(View.VISIBLE);
            }
        });
        mExperianAddressUnitNumberInput.requestFocus();

        // Any earlier chain is cancelled before the Handler is replaced, so only one validation
        // chain runs. The first pass waits 2000 ms, and later passes repeat every 500 ms.
        if (mDataValidationHandler != null) {
            mDataValidationHandler.removeCallbacks(mDataValidationRunnable);
        }
        mDataValidationHandler = new Handler();
        mDataValidationRunnable = new Runnable() {
            @Override
            public void run() {
                dataValidator();
            }
        };
        mDataValidationHandler.postDelayed(mDataValidationRunnable, 2000);
    }

    private void switchToAuto() {

        // The validation chain is not cancelled here; its next pass sees this flag as false and
        // returns before reposting, so the chain ends by itself.
        mManualAddressEntry = false;

        mAutoCompleteContainer.setVisibility(View.VISIBLE);
        mManualContainer.setVisibility(View.GONE);

        mAddressFunctionLabel.post(new Runnable() {
            @Override
            public void run() {
                mAddressFunctionLabel.setText(R.string.label_display_address_manual_entry_enter);
            }
        });

        if (countryList != null && countryList.size() > 0) {
            int i = 0;
            // Every matching index is selected in turn, so if several codes contain the default,
            // the last one stays selected.
            for (Country country : countryList) {
                if (country.code.contains(mDefaultCountry)) {
                    mExperianAddressCountrySpinner.setSelection(i);
                }
                i++;
            }
        }

        autoCompleteTextView.requestFocus();
    }

    @OnClick(R.id.kyc_experian_address_function_label)
    protected void switchInputMethod() {
        if (mManualAddressEntry) {
            switchToAuto();
        } else {
            switchToManual();
        }
    }

    private void switchCountry(int index) {
        switchToManual();
        // This works because both spinners share one adapter. The change in selection fires the
        // manual spinner's listener, which reloads the state control.
        mKycExperianCountrySpinner.setSelection(index);
    }

    /**
     * Sends the typed text to the suggestion lookup and refreshes the drop-down. If parsing fails
     * partway, the adapter still gets the suggestions read so far, possibly none. A network error
     * leaves the status showing "Searching ...".
     */
    private void makeApiCall(String text) {
        ExperianApiCall.make(getContext(), text, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<String> stringList = new ArrayList<>();
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Stored before the loop, so the item click can use this array even if a later
                    // row fails to parse.
                    mAddressDataJson = responseObject.getJSONArray("results");
                    for (int i = 0; i < mAddressDataJson.length(); i++) {
                        JSONObject object = mAddressDataJson.getJSONObject(i);
                        stringList.add(object.getString("suggestion"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //update the adapter
                autoSuggestAdapter.setData(stringList);
                autoSuggestAdapter.notifyDataSetChanged();
                // The match count is checked once this query's suggestions are in the adapter.
                if (autoSuggestAdapter.getCount() <= 0) {
                    mSearchStatus.setText("No matches found - enter address manually");
                } else {
                    mSearchStatus.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * The KYC form's arguments are filled before the listener is called, so
     * addressDataReceived can read them. If the arguments are null or parsing fails, the exception
     * is caught, nothing is delivered and this screen stays open. Network errors are only logged.
     */
    private void makeAddressApiCall(String formatURL) {
        ExperianApiCall.getAddress(getContext(), formatURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The KYC form must be the entry just before this fragment in the manager's
                    // list. The arguments are read before parsing, so a missing or null form ends
                    // in the catch with nothing written.
                    Bundle args = fm.getFragments().get(fm.getFragments().indexOf(KYCExperianAddressFragment.this) - 1).getArguments();
                    HashMap<String, String> shimmedResponse = massageExperianResponse(response);

                    args.putSerializable("EXPERIAN_FORMAT", shimmedResponse);
                    args.putString("EXPERIAN_ADDRESS", mExperianAddressChosen);
                    iFace.addressDataReceived();
                    // Popping comes after the listener call, so the listener still runs while this
                    // screen is on the back stack.
                    fm.popBackStack();

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Foxwoods", "KYCExperianAddressFragment: error: " + error.toString());
            }
        });
    }

    /**
     * Flattens the response's "components" array of objects into one map. Trailing digits are
     * dropped from each key, so keys such as "line1" and "line2" both become "line" and the later
     * value replaces the earlier one. A value that is not a String fails the cast; that exception
     * is swallowed and the map is returned with whatever entries were added before it.
     */
    private HashMap<String, String> massageExperianResponse(String response) {

        HashMap<String, String> shimmedResponse = new HashMap<>();

        try {
            JSONObject responseObject = new JSONObject(response);
            JSONArray components = responseObject.getJSONArray("components");

            for (int x = 0; x < components.length(); x++) {

                JSONObject entry = components.getJSONObject(x);

                for (int y = 0; y < entry.names().length(); y++) {

                    String key = entry.names().getString(y);
                    String entryData = (String) entry.get(entry.names().getString(y));

                    // Trailing digits are stripped from the component keys
                    shimmedResponse.put(key.replaceAll("\\d*$",""), entryData);
                }
            }

        } catch (Exception e) {
        }

        return shimmedResponse;
    }

    /**
     * Leaves without touching the KYC form's arguments and without calling the listener.
     */
    @OnClick(R.id.kyc_experian_cancel_label)
    public void cancelButtonClicked() {
        // Pops only this screen; the KYC form's arguments keep whatever they held before.
        App.getInstance().gameSound.playClick();
        fm.popBackStack();
    }

    /**
     * Reads the whole asset in one read, with the buffer sized by available(), and decodes it as
     * UTF-8. It returns null if the asset cannot be opened or read, and callers pass the result
     * straight to a JSON constructor.
     */
    private String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * The adapter is built from Country.fromJson, while countryList is built separately by parsing
     * each element with Gson. The two stay index-aligned only while every element parses, because
     * elements that fail are logged and skipped.
     */
    private void setUpCountrySpinner() {
        countryList = new ArrayList<>();
        try {
            JSONArray countryJson = new JSONArray(loadJSONFromAsset("documents/KYCExtraInfoMetaDataCountries.json"));
            CountryAdapter countryAdapter = new CountryAdapter(getContext(), Country.fromJson(countryJson));
            countryAdapter.setDropDownViewResource(R.layout.fragment_kyc_spinner_dropdown);
            mKycExperianCountrySpinner.setAdapter(countryAdapter);
            mExperianAddressCountrySpinner.setAdapter(countryAdapter);

            JsonParser parser = new JsonParser();
            Gson gson = new Gson();

            Country country;
            int i = 0;
            int auIndex = 0;
            for (i = 0; i < countryJson.length(); i++) {
                String jsonObject = countryJson.getString(i);

                try {
                    country = gson.fromJson(parser.parse(jsonObject), Country.class);
                    countryList.add(country);

                    // This check is an exact match, unlike the contains test elsewhere. It also
                    // loads the state control for that country while the loop is still running.
                    if (country.code.contentEquals("AU")) {
                        auIndex = i;
                        setupStateSpinnerForCountry(country.code);
                    }
                } catch (Exception e) {
                    Log.d("Foxwoods", e.toString());
                }

            }
            // Both spinners start on the same index; because that country is the default, the
            // suggestion spinner's listener does not switch to manual mode.
            mKycExperianCountrySpinner.setSelection(auIndex);
            mExperianAddressCountrySpinner.setSelection(auIndex);
        } catch (JSONException e1) {
            Log.e("Foxwoods", e1.toString());
        }
    }

    /**
     * Fills the street-type spinner from its asset and keeps streetTypeList in the same order. The
     * placeholder is appended to both the list and the adapter so their last indexes still match,
     * and it is selected so dataValidator rejects the form until a real type is chosen.
     */
    private void setUpStreetSpinner() {
        streetTypeList = new ArrayList<>();
        try {
            JSONArray streetTypeJson = new JSONArray(loadJSONFromAsset("documents/StreetTypeMetaData.json"));
            StreetTypeAdapter streetAdapter = new StreetTypeAdapter(getContext(), StreetType.fromJson(streetTypeJson));
            streetAdapter.setDropDownViewResource(R.layout.fragment_kyc_spinner_dropdown);
            mExperianAddressStreetTypeSpinner.setAdapter(streetAdapter);

            JsonParser parser = new JsonParser();
            Gson gson = new Gson();

            StreetType streetType;

            int i = 0;

            for (i = 0; i < streetTypeJson.length(); i++) {
                String jsonObject = streetTypeJson.getString(i);


                try {
                    streetType = gson.fromJson(parser.parse(jsonObject), StreetType.class);
                    streetTypeList.add(streetType);
                } catch (Exception e) {
                    Log.d("Foxwoods", e.toString());
                }
            }
            // Placeholder entry, selected by default
            streetType = new StreetType("Street Type", "null");
            streetTypeList.add(streetType);
            streetAdapter.add(streetType);
            mExperianAddressStreetTypeSpinner.setSelection(streetAdapter.getCount() - 1);

        } catch (JSONException e1) {
            Log.e("Foxwoods", e1.toString());
        }
    }

    /**
     * Parses CountryMetadata.json on every call and matches ISO-Alpha-2 exactly. If several
     * entries match, the last one loaded wins. If none match, free-text state entry is shown; on a
     * JSON error the visibility is left unchanged.
     */
    private void setupStateSpinnerForCountry(String country) {
        try {
            JSONObject countrysMetaDataJSON = new JSONObject(loadJSONFromAsset("documents/CountryMetadata.json"));
            JSONArray countriesJSON =  countrysMetaDataJSON.getJSONArray("Countries");

            boolean stateSpinnerFound = false;

            for (int x = 0; x < countriesJSON.length(); x++) {
                JSONObject metaData = countriesJSON.getJSONObject(x);

                String countryCode = metaData.getString("ISO-Alpha-2");

                if (countryCode.equals(country)) {
                    setupStateSpinner(metaData.getJSONArray("Subdivisions"));
                    stateSpinnerFound = true;
                }
            }

            if (!stateSpinnerFound) {
                mExperianStateSpinner.setVisibility(View.GONE);
                mExperianStateInput.setVisibility(View.VISIBLE);
            } else {
                mExperianStateSpinner.setVisibility(View.VISIBLE);
                mExperianStateInput.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first element of the Subdivisions array is used as the state list. stateList is
     * built from the same array, entry by entry, so it lines up with the adapter by index.
     */
    private void setupStateSpinner(JSONArray stateJson)
    {

        stateList = new ArrayList<>();
        try {
            JSONArray metaStateJson = stateJson.getJSONArray(0);

            SubdivisionsAdapter subdivisionsAdapter = new SubdivisionsAdapter(getContext(), Subdivisions.fromJson(metaStateJson));
            subdivisionsAdapter.setDropDownViewResource(R.layout.fragment_kyc_spinner_dropdown);
            mExperianStateSpinner.setAdapter(subdivisionsAdapter);

            Subdivisions subdivision;

            int i = 0;

            for (i = 0; i < metaStateJson.length(); i++) {
                String jsonObject = metaStateJson.getString(i);


                try {
                    JSONObject object = metaStateJson.getJSONObject(i);
                    subdivision = new Subdivisions(object);

                    stateList.add(subdivision);
                } catch (Exception e) {
                    Log.d("Foxwoods", e.toString());
                }
            }

        } catch (JSONException e1) {
            Log.e("Foxwoods", e1.toString());
        }
    }

    /**
     * A pass first returns without reposting when not in manual mode. Otherwise it requires the
     * street number, street name, city and postal code, plus a street type other than the
     * placeholder; the unit number and state are not checked. For example, if every field is
     * filled but the type still shows "Street Type", OK stays disabled.
     */
    private void dataValidator() {
        if (!mManualAddressEntry) return;

        boolean result = true;

        // Unit Number is optional, will only be used for Apartment numbers:
        result &= (!mExperianAddressNumberInput.getText().toString().isEmpty());
        result &= (!mExperianAddressStreetNameInput.getText().toString().isEmpty());
        result &= (!mExperianCityInput.getText().toString().isEmpty());
        result &= (!mExperianPostalCodeInput.getText().toString().isEmpty());

        result &= !(mExperianAddressStreetTypeSpinner.getSelectedItem().toString().contains("Street Type"));

        submitEnabled(result);

        // Run again in 500ms
        mDataValidationRunnable = new Runnable() {
            @Override
            public void run() {
                dataValidator();
            }
        };
        // The pass reposts itself, so polling continues every 500 ms until a pause, destroy, or
        // switch back to suggestion mode stops it.
        mDataValidationHandler.postDelayed(mDataValidationRunnable, 500);
    }
    private void submitEnabled(boolean enabled) {
        try {
            if (enabled) {
                mOKEnabledImage.setVisibility(View.VISIBLE);
                // The colours are resolved against the app's current activity, not this fragment's
                // context.
                mOKButtonText.setTextColor(ContextCompat.getColor(App.getInstance().getCurrentActivity(), R.color.signup_submit_button_text_enabled));
            } else {
                mOKEnabledImage.setVisibility(View.INVISIBLE);
                mOKButtonText.setTextColor(ContextCompat.getColor(App.getInstance().getCurrentActivity(), R.color.signup_submit_button_text_disabled));
            }

            // The flag is written after the styling calls in the same try, so if styling throws,
            // the flag keeps its old value.
            mSubmitEnabled = enabled;
        } catch (Exception e) {
        }

    }

    /**
     * Follows the same order as the lookup path: write the KYC form's arguments, notify,
     * then pop.
     */
    @OnClick(R.id.kyc_experian_submit_button_label)
    protected void onOkClicked() {
        // A tap while the form is invalid is ignored silently.
        if (!mSubmitEnabled) return;

        Bundle args = fm.getFragments().get(fm.getFragments().indexOf(this) - 1).getArguments();
        HashMap<String, String> addressMap = assembleForJson();

        args.putSerializable("EXPERIAN_FORMAT", addressMap);
        // In manual mode, EXPERIAN_ADDRESS carries the upper-cased assembled string rather than a
        // suggestion.
        args.putString("EXPERIAN_ADDRESS", addressMap.get("assembledAddress"));

        iFace.addressDataReceived();
        fm.popBackStack();
    }

    /**
     * Builds the structured map and a single address line in one pass. For example, unit "3",
     * number "12", street "Main" and city "Sydney", with the type, state and country in between,
     * give "3-12 MAIN <type> SYDNEY <state> <country> 2000" for postcode "2000".
     */
    private HashMap<String, String> assembleForJson() {

        HashMap<String, String> result = new HashMap<>();

        // If we have used the manual entry mode then this flag becomes true:
        result.put("manual", mManualAddressEntry ? "true" : "false");

        // Build up the structured fields and the assembled address string:
        result.put("subBuilding", mExperianAddressUnitNumberInput.getText().toString());
        // The unit and its dash appear in the line only when a unit is entered; "subBuilding" is
        // written either way, possibly empty.
        String searchString = (!mExperianAddressUnitNumberInput.getText().toString().isEmpty()) ? mExperianAddressUnitNumberInput.getText().toString() + "-" : "";

        result.put("streetNumber", mExperianAddressNumberInput.getText().toString());
        searchString += mExperianAddressNumberInput.getText().toString() + " ";

        result.put("street", mExperianAddressStreetNameInput.getText().toString());
        searchString += mExperianAddressStreetNameInput.getText().toString() + " ";

        // The spinner position indexes streetTypeList directly; this relies on both having the
        // placeholder at the same last position.
        StreetType streetType = streetTypeList.get(mExperianAddressStreetTypeSpinner.getSelectedItemPosition());
        result.put("streetType", streetType.toString());
        searchString += streetType.toString() + " ";

        result.put("locality", mExperianCityInput.getText().toString());
        searchString += mExperianCityInput.getText().toString() + " ";

        // "provinceCode" is written only when a state is chosen from the list; typed states fill
        // only "province".
        if (mExperianStateSpinner.getVisibility() == View.VISIBLE) {
            Subdivisions state = stateList.get(mExperianStateSpinner.getSelectedItemPosition());

            result.put("provinceCode", state.getValue());
            result.put("province", state.toString());

            searchString += state.toString() + " ";
        } else {
            result.put("province", mExperianStateInput.getText().toString());

            searchString += mExperianStateInput.getText().toString() + " ";
        }

        // The country comes from the manual-mode spinner, which also drives the state list.
        // switchCountry keeps it in step with the suggestion-mode spinner by index.
        Country country = countryList.get(mKycExperianCountrySpinner.getSelectedItemPosition());

        result.put("country", country.name);
        result.put("countryISO", country.code);

        searchString += country.name + " ";

        result.put("postalCode", mExperianPostalCodeInput.getText().toString());
        searchString += mExperianPostalCodeInput.getText().toString();

        // Only the assembled line is upper-cased; the individual map values keep the case they
        // were typed in.
        result.put("assembledAddress", searchString.toUpperCase());


        return result;
    }


    /**
     * Called once address data has been written into the KYC form's arguments, just before
     * this fragment pops itself.
     */
    public interface KYCExperianAddressFragmentInterface {
        public void addressDataReceived();
    }
}
