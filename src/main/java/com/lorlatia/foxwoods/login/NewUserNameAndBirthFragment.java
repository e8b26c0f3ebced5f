/*
 * Collects a new user's first name, last name and birth date, then hands them to the next signup
 * step. When the view is built, it binds the widgets and creates a date picker dialog that opens
 * on today and cannot go past it. Picking a date stores the formatted string in
 * mBirthdateServerFormatted and shows it in mBirthdaySelect. onNext checks that both names are
 * non-empty and that a date was picked. It then passes the three values in a Bundle to a
 * NewUserDisplayNameAndPasswordFragment and asks the host activity, through
 * LoginNavigationInterface, to load that fragment.
 */
package com.lorlatia.foxwoods.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.TimeDateHelper;
import com.lorlatia.gtp.login.LoginNavigationInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NewUserNameAndBirthFragment extends Fragment {
    @BindView(R.id.new_user_edit_first_name)
    protected EditText mFirstName;

    @BindView(R.id.new_user_edit_last_name)
    protected EditText mLastName;

    @BindView(R.id.new_user_edit_date_of_birth)
    protected TextView mBirthdaySelect;

    @BindView(R.id.new_user_next)
    protected Button mNewUserNext;

    private LoginNavigationInterface mNavigation;
    private DatePickerDialog mDatePicker;
    /**
     * Stays null until a date is picked, and onNext reads null as "no birth date given".
     */
    private String mBirthdateServerFormatted;

    public NewUserNameAndBirthFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement LoginNavigationInterface, or this cast throws
        // ClassCastException.
        mNavigation = (LoginNavigationInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_user_name_and_birth, container, false);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, because initUI writes to mBirthdaySelect.
        initUI();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initUI() {
        // If the view is inflated again while this instance keeps a picked date, the date is shown
        // again instead of the empty label.
        if (mBirthdateServerFormatted != null) {
            mBirthdaySelect.setText(mBirthdateServerFormatted);
        }
        setupDatePicker();
    }

    @OnClick(R.id.new_user_next)
    public void onNext() {
        App.getInstance().gameSound.playClick();
        // The button stays disabled from here unless validation fails, which re-enables it.
        mNewUserNext.setEnabled(false);
        String firstName = mFirstName.getText().toString();
        String lastName = mLastName.getText().toString();
        String birthDateServerFormatted = mBirthdateServerFormatted;
        // Names are not trimmed, so a name of only spaces passes this check.
        if (firstName.isEmpty() || lastName.isEmpty() || birthDateServerFormatted == null) {
            MessageHelpers.showToastMessage(getString(R.string.please_complete_all_fields));
            mNewUserNext.setEnabled(true);
        } else {
            Fragment fragment = new NewUserDisplayNameAndPasswordFragment();
            Bundle bundle = new Bundle();
            // The next fragment receives the values under the keys "firstName", "lastName" and
            // "birthDate".
            bundle.putString("firstName", firstName);
            bundle.putString("lastName", lastName);
            bundle.putString("birthDate", birthDateServerFormatted);
            fragment.setArguments(bundle);

            mNavigation.loadFragment(fragment);
        }
    }

    @OnClick(R.id.new_user_edit_date_of_birth)
    public void onSelectBirthDate() {
        App.getInstance().gameSound.playClick();
        mDatePicker.show();
    }

    private void setupDatePicker() {
        // The dialog opens on today's date, and the same instant later serves as the latest
        // selectable date.
        Calendar now = Calendar.getInstance();
        mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based like GregorianCalendar's, so no adjustment is
                // needed; for example, 5 March 1990 arrives as (1990, 2, 5).
                GregorianCalendar calendar = new GregorianCalendar(year, month, day);
                mBirthdateServerFormatted = TimeDateHelper.formatBirthdate(calendar);
                mBirthdaySelect.setText(mBirthdateServerFormatted);

            }
        },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = mDatePicker.getDatePicker();
        // Capping the picker at now blocks the choice of any future birth date.
        datePicker.setMaxDate(now.getTimeInMillis());
    }
}
