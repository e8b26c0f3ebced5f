/*
 * Collects a user's name, birth date and address, prefills them from the stored address the server
 * returns, and submits them for KYC verification, reporting the outcome through the activity
 * result. onCreate builds the date picker, requests the stored address (prePopulateKYC runs when
 * that completes), and fills the country and state spinners from the bundled country metadata
 * asset. Changing the country rebuilds the state list and relabels the state and postcode fields
 * from per-country data cached in countryLabelData. onSaveClicked checks the fields, sends them
 * with the selected state and country ISO codes, records Pass, Fail or an empty result in the app
 * settings, and finishes.
 */
package com.lorlatia.gtp.settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.models.BBESettings;
import com.lorlatia.gtp.common.models.UserAddress;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.TimeDateHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KYCActivity extends TrackedAppCompatActivity {
  private String mBirthdateServerFormatted;
  /**
   * mCountryISO and mCountryList are parallel, so position i in the country spinner maps to the
   * ISO code at index i. Only countries that are not hidden and have both a code and a name are
   * added.
   */
  private ArrayList<String> mCountryISO = new ArrayList<String>();
  private ArrayList<String> mCountryList = new ArrayList<String>();
  /**
   * mStateList and mStateISO are parallel in the same way for the state spinner;
   * setupStateSpinnerForCountry replaces both whenever a country is set up.
   */
  private ArrayList<String> mStateList = new ArrayList<String>();
  private ArrayList<String> mStateISO = new ArrayList<String>();
  /**
   * Keyed by country name, each entry holds optional "subDivisionData" and "zipData" label texts;
   * every country in the asset gets an entry, hidden ones included.
   */
  private HashMap<String, HashMap<String, String>> countryLabelData =
      new HashMap<String, HashMap<String, String>>();
  private Activity mActivityCtx;

  /**
   * Result extra key, true only when the server reported success.
   */
  public static final String KYC_OK = "com.lorlatia.foxwoods.settings.KYC_OK";
  private DatePickerDialog mDatePicker;
  /**
   * ISO codes sent with the form, set by spinner selections and, for the state, by the default
   * match in setupStateSpinner.
   */
  private String selectedStateISO;
  private String selectedCountryISO;

  /**
   * State code preselected whenever a state list is built; setupCountrySpinner sets it to "FL"
   * before building any state list.
   */
  String defaultState;

  @BindView(R.id.new_user_edit_first_name)
  protected EditText mFirstName;
  @BindView(R.id.new_user_edit_last_name)
  protected EditText mLastName;
  @BindView(R.id.kyc_state_spinner)
  protected Spinner mStateSpinner;
  @BindView(R.id.kyc_country_spinner)
  protected Spinner mCountrySpinner;
  @BindView(R.id.new_user_edit_address_1)
  protected EditText mAddress1Text;
  @BindView(R.id.new_user_edit_address_2)
  protected EditText mAddress2Text;
  @BindView(R.id.new_user_edit_city)
  protected EditText mCityText;
  @BindView(R.id.new_user_edit_zip)
  protected EditText mZipText;
  @BindView(R.id.new_user_edit_date_of_birth)
  protected TextView mBirthdaySelect;
  @BindView(R.id.new_user_sign_up)
  protected Button mSaveButton;
  @BindView(R.id.label_new_user_edit_state)
  protected TextView mLabelState;
  @BindView(R.id.label_new_user_edit_zip)
  protected TextView mLabelZip;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setContentView(R.layout.activity_new_user_kyc_info);

    // Binding must follow setContentView so the views exist; every later method uses the bound
    // fields.
    ButterKnife.bind(this);

    mActivityCtx = this;

    // Creates mDatePicker, which prePopulateKYC and onSelectBirthDate both use.
    initUI();

    //fetch the stored address data
    BBEGenericCallback responseListener = new BBEGenericCallback() {
      @Override
      public void onComplete () {
        prePopulateKYC();
      }
    };

    //if error is returned just log and continue
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e("Foxwoods", "getAddressForPurchase Failed to contact server");
      }
    };

    // Asynchronous request; on completion prePopulateKYC reads the result from
    // bbeClient.userAddress, and on failure the form stays blank.
    App.getInstance().bbeClient.getAddressForPurchase(responseListener, errorListener);

    // Fills mCountryISO and mStateISO, which prePopulateKYC searches to restore the saved country
    // and state.
    populateSpinners();

    AnalyticsHelper.getInstance().registerEvent("analytics_kyc1_basic_info_view");
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Leaving the foreground ends the activity, so an unfinished form is discarded rather than
    // resumed.
    finish();
  }

  //Method to load in PII data to pre-populate KYC Form
  private void prePopulateKYC () {
    UserAddress userAddress = App.getInstance().bbeClient.userAddress;
    mFirstName.setText(userAddress.firstname);
    mLastName.setText(userAddress.lastname);

    //only pre-populate the date picker and birth date TextView when all
    //date of birth elements are present
    if(userAddress.year != null && userAddress.month != null && userAddress.day != null) {
      try {
        // The stored month is 1-based while DatePicker months are 0-based, so "3" becomes 2. A
        // non-numeric part throws NumberFormatException, caught below, before the text is set.
        mDatePicker.updateDate(
            Integer.parseInt(userAddress.year),
            Integer.parseInt(userAddress.month) - 1,
            Integer.parseInt(userAddress.day));

        // The stored parts are joined as they are with hyphens, e.g. year 1990, month 3, day 7
        // gives "1990-3-7".
        mBirthdaySelect.setText(userAddress.year + "-" + userAddress.month + "-" + userAddress.day);
      } catch (Exception ex) {
        Log.e("Foxwoods", "Odd KYC error " + ex.toString());
      }
    }

    mAddress1Text.setText(userAddress.address1);
    mAddress2Text.setText(userAddress.address2);
    mCityText.setText(userAddress.city);
    mZipText.setText(userAddress.postCode);

    int userStateSelection = 0;
    int userCountrySelection = 0;

    //Calculation for spinner offset for handling setting state and country selections

    if(userAddress.state != null) {
      // Linear search of the parallel ISO list, so the matching index is also the spinner
      // position; no match keeps the current selection, and if a code repeats the last match wins.
      for(int a = 0; a < mStateISO.size(); a++) {
        if(mStateISO.get(a).contentEquals(userAddress.state)) {
          userStateSelection = a;

          mStateSpinner.setSelection(userStateSelection);
        }
      }
    }

    // Selecting a different country can trigger onCountrySelected, which rebuilds the state list
    // and resets the state to the default code, replacing the state chosen above.
    if(userAddress.countryCode != null) {
      for(int a = 0; a < mCountryISO.size(); a++) {
        if(mCountryISO.get(a).contentEquals(userAddress.countryCode)) {
          userCountrySelection = a;

          mCountrySpinner.setSelection(userCountrySelection);
        }
      }
    }
  }

  @OnClick(R.id.dialog_close_button)
  public void onCloseClicked(){
    AnalyticsHelper.getInstance().registerEvent("analytics_kyc1_basic_info_cancel");

    App.getInstance().gameSound.playClick();

    Intent data = new Intent();
    data.putExtra("KYC_OK", false);
    this.setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @OnClick(R.id.new_user_sign_up)
  public void onSaveClicked(){
    AnalyticsHelper.getInstance().registerEvent("analytics_kyc1_basic_info_submit");

    if(validateData()){
      String firstName = mFirstName.getText().toString();
      String lastName = mLastName.getText().toString();
      String dob = mBirthdaySelect.getText().toString();

      String address1 = mAddress1Text.getText().toString();
      String address2 = mAddress2Text.getText().toString();
      String city = mCityText.getText().toString();
      String state = selectedStateISO;
      String country = selectedCountryISO;
      String zip = mZipText.getText().toString();

      Response.Listener<JsonElement> responseListener = new Response.Listener<JsonElement>() {
        @Override
        public void onResponse(JsonElement response) {
          //handle response
          Intent data = new Intent();
          BBESettings settings = App.getInstance().bbeClient.getAppDataManager().getSettings();

          // The response must be an object whose "0" member carries success, error_code and error;
          // on failure both error_code and error are read.
          JsonObject jsonStatus = response.getAsJsonObject().getAsJsonObject("0");

          // A missing or false success flag is treated as failure.
          if (jsonStatus.has("success") && jsonStatus.get("success").getAsBoolean()) {
            AnalyticsHelper.getInstance().registerEvent("analytics_kyc1_basic_info_success");

            settings.kyc.setKYCResult("Pass");

            data.putExtra(KYC_OK, true);
            setResult(Activity.RESULT_OK, data);
          } else {
            // Success not received from kyc
            String lowErrorCode = jsonStatus.get("error_code").getAsString();

            // "Kyc_unknown" stores an empty result instead of Fail; any other code stores Fail.
            if(lowErrorCode .contentEquals("Kyc_unknown")) {
              AnalyticsHelper.getInstance().registerEvent("analytics_kyc_basic_info_failed");

              settings.kyc.setKYCResult("");
            } else {
              AnalyticsHelper.getInstance().registerEvent("analytics_kyc1_basic_info_not_verified");

              settings.kyc.setKYCResult("Fail");
            }

            data.putExtra(KYC_OK, false);
            data.putExtra("KYC_ERROR_CODE", jsonStatus.get("error_code").getAsString());
            data.putExtra("KYC_ERROR_MSG", jsonStatus.get("error").getAsString());
            // Both failure kinds still return RESULT_OK, so callers must read KYC_OK to tell
            // success from failure.
            setResult(Activity.RESULT_OK, data);
          }

          // Settings are saved after either branch changes kyc, and only then does the activity
          // finish.
          App.getInstance().bbeClient.getAppDataManager().updateSettings(settings);

          finish();
        }
      };

      //on error show the message and close
      Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          AnalyticsHelper.getInstance().registerEvent("analytics_kyc1_basic_info_server_error");

          MessageHelpers.showToastMessage(error.getMessage());
          // No result is set on this path, so the caller receives Activity's default
          // RESULT_CANCELED.
          KYCActivity.this.finish();
        }
      };

      App.getInstance().bbeClient.kycAddress(
          firstName,
          lastName,
          dob,
          address1,
          address2,
          city,
          state,
          country,
          zip,
          responseListener,
          errorListener);
    }else{
      String errorMessage = "Please fill out all the fields";

      MessageHelpers.showToastMessage(errorMessage);
    }
  }

  private void initUI(){
    if(mBirthdateServerFormatted != null){
      mBirthdaySelect.setText(mBirthdateServerFormatted);
    }

    setupDatePicker();
  }

  private void populateSpinners(){
    loadStateCountryData(); //load in data and populate spinner for country
  }

  void onStateSelected(int position){
    // position indexes mStateISO because the adapter was built from the parallel mStateList.
    selectedStateISO = mStateISO.get(position);
  }

  @OnClick(R.id.new_user_edit_date_of_birth)
  public void onSelectBirthDate(){
    App.getInstance().gameSound.playClick();

    mDatePicker.show();
  }

  void onCountrySelected(int position){
    selectedCountryISO = mCountryISO.get(mCountrySpinner.getSelectedItemPosition());

    // Rebuilding the state list resets the state choice to defaultState, or to the first entry.
    setupStateSpinnerForCountry(selectedCountryISO);
  }

  //Function to setup UI for specific form data based on the selected country
  private void setupStateSpinnerForCountry(String country){
    // New lists, so one country never inherits another's states; setupStateSpinner appends to
    // these.
    mStateList = new ArrayList<String>();
    mStateISO = new ArrayList<String>();

    //bind it to appropriate spinner
    try {
      JSONObject obj = new JSONObject(loadJSONFromAsset());
      JSONArray countries = obj.getJSONArray("Countries");

      for(int i = 0; i < countries.length(); i++){
        JSONObject countryJson = countries.getJSONObject(i);

        //check to see if we are on the right country
        if(countryJson.getString("ISO-Alpha-2").equals(country)){
          String countryName = countryJson.getString("Name");

          // setupCountrySpinner stores this country's entry before it calls here, so the lookup by
          // name finds it.
          HashMap<String, String> stateData = countryLabelData.get(countryName);

          updateFormLabels(stateData); //update the labels and form constraints per country

          //Country found update state spinner
          JSONArray subdivisions = countryJson.getJSONArray("Subdivisions");

          setupStateSpinner(subdivisions);
        }
      }
    }catch(JSONException e){
      e.printStackTrace();
    }
  }

  private boolean validateData(){
    boolean validation = false;

    // length() counts characters, so whitespace-only input passes.
    if(mFirstName.length() > 0 &&
        mLastName.length() > 0 &&
        mBirthdaySelect.length() > 0 &&
        mAddress1Text.length() > 0 &&
        mCityText.length() > 0 &&
        mZipText.length() > 0)
    {
      validation = true;
    }

    return validation;
  }

  private String loadJSONFromAsset() {
    String json = null;
    try {
      InputStream is;
      is = mActivityCtx.getAssets().open("documents/CountryMetadata.json");

      // The buffer is sized from available(), filled by a single read, then decoded as UTF-8.
      int size = is.available();

      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");
    } catch (IOException ex) {
      ex.printStackTrace();

      // null signals that the asset could not be opened or read.
      return null;
    }

    return json;
  }

  private void loadStateCountryData(){
    try {
      // A parse failure is only logged, leaving the country spinner without an adapter.
      JSONObject obj = new JSONObject(loadJSONFromAsset());

      setupCountrySpinner(obj);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void setupCountrySpinner(JSONObject obj){
    try{
      mCountryList = new ArrayList<String>();

      // DefaultCountry picks the initially selected country; its labels and state list are set up
      // while the loop below reaches it.
      String country = obj.getString("DefaultCountry");
      defaultState = "FL";

      // countryIndex counts only added countries, e.g. a default that is the third visible entry
      // gives 2 even if hidden ones come before it.
      int countryIndex = 0; //default value set to first is incorrect settings occur
      JSONArray countries = obj.getJSONArray("Countries");

      for(int i = 0; i < countries.length(); i++){
        HashMap<String, String> stateData = new HashMap<String, String>();

        JSONObject countryJson = countries.getJSONObject(i);
        // A country with neither code key, or with no name, keeps an empty string and is left out
        // of the spinner.
        String countryISO = ""; //init to blank if not found in file
        if(countryJson.has("ISO-Alpha-2")) {
          countryISO = countryJson.getString("ISO-Alpha-2");
        }else if(countryJson.has("ISO-3166")){
          countryISO = countryJson.getString("ISO-3166");
        }
        String countryName = ""; //init to blank if not found in file
        if(countryJson.has("Name")) {
          countryName = countryJson.getString("Name");
        }

        boolean hiddenVal = false; //init to false if not found in file
        if(countryJson.has("Hidden")) {
          hiddenVal = countryJson.getBoolean("Hidden");
        }

        if(countryJson.has("SubdivisionFieldName")){
          stateData.put("subDivisionData", countryJson.getString("SubdivisionFieldName"));
        }

        if(countryJson.has("PostcodeFieldName")){
          stateData.put("zipData", countryJson.getString("PostcodeFieldName"));
        }

        // Stored for every country, keyed by name; two countries with the same name overwrite each
        // other.
        countryLabelData.put(countryName, stateData);

        if(hiddenVal == false){
          if(countryISO.length() > 0 && countryName.length() > 0) {
            //Add country to list for selection
            mCountryList.add(countryName);

            mCountryISO.add(countryISO);

            // On the default country the labels and state list are set up immediately, while the
            // loop goes on adding countries.
            if (country.equals(countryISO)) {
              updateFormLabels(stateData);

              countryIndex = mCountryList.size() -1;

              setupStateSpinnerForCountry(countryISO);
            }
          }
        }
      }

      ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
          this, R.layout.kyc_spinner_style, mCountryList);

      dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

      mCountrySpinner.setAdapter(dataAdapter);
      // false turns off the selection animation; countryIndex indexes mCountryList.
      mCountrySpinner.setSelection(countryIndex, false);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * data must not be null; a missing key yields null, which setText shows as empty text.
   */
  private void updateFormLabels(HashMap<String, String> data){
    mLabelState.setText(data.get("subDivisionData"));

    String zipLabel = data.get("zipData");

    mLabelZip.setText(zipLabel);
    mZipText.setHint(zipLabel);
  }

  private void setupStateSpinner(JSONArray subdivisions){
    // Index in mStateISO of defaultState, left at 0 when that code is absent or hidden.
    int defaultStateIndex = 0; //default value set to first is incorrect settings occur
    try{
      int hiddenOffset = 0;
      for(int i = 0; i < subdivisions.length(); i++){
        // Subdivisions is an array of arrays; all inner entries are merged into one list in file
        // order.
        JSONArray item = subdivisions.getJSONArray(i);

        for(int a = 0; a < item.length(); a++) {
          JSONObject subdivisionJson = item.getJSONObject(a);
          String stateISO = ""; //init to blank if not found in file
          if(subdivisionJson.has("ISO-Alpha-2")) {
            stateISO = subdivisionJson.getString("ISO-Alpha-2");
          }else if(subdivisionJson.has("ISO-3166")){ //some datasets have a key of iso-3166
            stateISO = subdivisionJson.getString("ISO-3166");
          }

          String stateName = ""; //init to blank if not found in file
          if(subdivisionJson.has("Name")) {
            stateName = subdivisionJson.getString("Name");
          }

          boolean hiddenVal = false; //init to false if not found in file
          if(subdivisionJson.has("Hidden")) {
            hiddenVal = subdivisionJson.getBoolean("Hidden");
          }

          if(hiddenVal == false){
            if(stateISO.length() > 0 && stateName.length() > 0) {
              //Add state to list for selection
              mStateList.add(stateName);

              mStateISO.add(stateISO);
            }
          }else if(hiddenVal == true){
            hiddenOffset = hiddenOffset -1;
            //Offset selection position by 1 due to removed entries
          }

          // contains() fails for a hidden or unnamed code, so only listed states can become the
          // default. Example: visible codes AL, AK, FL in that order give FL index 2.
          if(defaultState.equals(stateISO) && mStateISO.contains(stateISO)){
            // The index is the position of this state code in the merged state list.
            defaultStateIndex = mStateISO.indexOf(stateISO);

            selectedStateISO = mStateISO.get(defaultStateIndex);
          }

        }
      }

      ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
          this, R.layout.kyc_spinner_style, mStateList);
      dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

      mStateSpinner.setAdapter(dataAdapter);
      // selectedStateISO was already set to the matching code when the default was found.
      mStateSpinner.setSelection(defaultStateIndex);
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  private void setupDatePicker(){
    // today sets the picker's starting date and also its maximum, so a future birth date cannot be
    // chosen.
    final Calendar today = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener(){
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, as GregorianCalendar expects, so it is passed through unchanged.
        GregorianCalendar dateSelected = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        mBirthdateServerFormatted = TimeDateHelper.formatBirthdate(dateSelected);
        // The shown text is what onSaveClicked sends as the birth date.
        mBirthdaySelect.setText(mBirthdateServerFormatted);
      }
    };

    mDatePicker = new DatePickerDialog(
        mActivityCtx,
        listener,
        today.get(Calendar.YEAR),
        today.get(Calendar.MONTH),
        today.get(Calendar.DAY_OF_MONTH));

    mDatePicker.getDatePicker().setMaxDate(today.getTimeInMillis());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes through the same cancel path as the close button; super is never called and false
    // is returned for every key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onCloseClicked();
    }
    return false;
  }
}
