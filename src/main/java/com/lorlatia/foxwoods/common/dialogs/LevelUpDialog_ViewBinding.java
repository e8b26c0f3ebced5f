/*
 * Butter Knife binding for the level-up dialog: it finds the level text view and the close button,
 * and sends debounced close-button clicks to onClose. Unbind clears them before the base unbinds.
 */
package com.lorlatia.foxwoods.common.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.dialogs.LevelUpDialogBase_ViewBinding;

public class LevelUpDialog_ViewBinding extends LevelUpDialogBase_ViewBinding
{
    private LevelUpDialog target;
    private View view7f090169;

    public LevelUpDialog_ViewBinding(LevelUpDialog target)
    {
        // Searches the dialog window's decor view for the views.
        this(target, target.getWindow().getDecorView());
    }

    public LevelUpDialog_ViewBinding(final LevelUpDialog target, View source)
    {
        super(target, source);

        this.target = target;

        // A missing view or a wrong type throws here, so the field is never left null.
        target.mNewLevel = Utils.findRequiredViewAsType(source, R.id.level_up_new_level, "field 'mNewLevel'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dialog_close_button, "method 'onClose'");
        // Kept so unbind can remove the listener.
        view7f090169 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClose();
            }
        });
    }

    @Override
    public void unbind()
    {
        LevelUpDialog target = this.target;
        // A second unbind fails here because the first one cleared target.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewLevel = null;

        view7f090169.setOnClickListener(null);
        view7f090169 = null;

        super.unbind();
    }
}
