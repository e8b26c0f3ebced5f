/*
 * Adds the entry and reward layouts of PromoCodeDialog on top of the fields the base binding sets,
 * and on unbind clears only these two before handing off to the base.
 */
package com.lorlatia.resone.common.dialogs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.dialogs.PromoCodeDialogBase_ViewBinding;

public class PromoCodeDialog_ViewBinding extends PromoCodeDialogBase_ViewBinding {
  private PromoCodeDialog target;

  @UiThread
  public PromoCodeDialog_ViewBinding(PromoCodeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoCodeDialog_ViewBinding(PromoCodeDialog target, View source) {
    // The base binding runs first, so fields shared with the base dialog are set before this
    // class's own.
    super(target, source);

    this.target = target;

    // onSubmitResponse fades these two containers in and out, so both must exist in the layout.
    target.mEntryContents = Utils.findRequiredViewAsType(source, R.id.promo_code_entry_contents, "field 'mEntryContents'", LinearLayout.class);
    target.mRewardContents = Utils.findRequiredViewAsType(source, R.id.promo_code_reward_contents, "field 'mRewardContents'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PromoCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEntryContents = null;
    target.mRewardContents = null;

    super.unbind();
  }
}
