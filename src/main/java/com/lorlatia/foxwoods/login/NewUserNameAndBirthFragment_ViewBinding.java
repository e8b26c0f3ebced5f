/*
 * Connects NewUserNameAndBirthFragment's annotated fields and click handlers to the views of an
 * inflated layout, and disconnects them again. The constructor looks up each view by id, casts it
 * to the field's type and assigns it into the target. It gives the date-of-birth and next views
 * debouncing listeners that forward to onSelectBirthDate and onNext. Those two views are kept so
 * that unbind can remove their listeners after clearing the target's fields.
 */
package com.lorlatia.foxwoods.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;

public class NewUserNameAndBirthFragment_ViewBinding implements Unbinder {
    private NewUserNameAndBirthFragment target;

    private View birthdaySelectView;
    private View nextView;

    public NewUserNameAndBirthFragment_ViewBinding(final NewUserNameAndBirthFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.new_user_edit_date_of_birth, "field 'mBirthdaySelect' and method 'onSelectBirthDate'");
        target.mBirthdaySelect = Utils.castView(view, R.id.new_user_edit_date_of_birth, "field 'mBirthdaySelect'", TextView.class);
        birthdaySelectView = view;
        // The debouncing listener suppresses repeat clicks that arrive in quick succession, so one
        // tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onSelectBirthDate();
            }
        });

        target.mFirstName = Utils.findRequiredViewAsType(source, R.id.new_user_edit_first_name, "field 'mFirstName'", EditText.class);
        target.mLastName = Utils.findRequiredViewAsType(source, R.id.new_user_edit_last_name, "field 'mLastName'", EditText.class);

        view = Utils.findRequiredView(source, R.id.new_user_next, "field 'mNewUserNext' and method 'onNext'");
        target.mNewUserNext = Utils.castView(view, R.id.new_user_next, "field 'mNewUserNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onNext();
            }
        });
    }

    @Override
    public void unbind() {
        NewUserNameAndBirthFragment target = this.target;
        // A second call to unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBirthdaySelect = null;
        target.mFirstName = null;
        target.mLastName = null;
        target.mNewUserNext = null;

        // Removing the listeners stops the kept views from calling back into a fragment whose
        // bindings are gone.
        birthdaySelectView.setOnClickListener(null);
        birthdaySelectView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
