/*
 * Shows a dialog with a caller-supplied message, an optional congratulations title and one action
 * button. The layout must be set before ButterKnife.bind so the bound views can be found in it. A
 * click on the button runs the registered listener and then dismisses the dialog.
 */
package com.lorlatia.gtp.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;

public class BonusLinkDialog extends Dialog {
  @BindView(R.id.bonus_link_dialog_content) protected TextView contentMessage;
  @BindView(R.id.bonus_link_dialog_title) protected TextView dialogTitle;

  private BonusLinkDialogButtonListener buttonListener;

  public BonusLinkDialog(@NonNull Context context, String message, boolean widthCongratz) {
    super(context);
    setContentView(R.layout.dialog_bonus_link);
    GenericDialog.setupDefaults(this);

    // Binding has to follow setContentView; before that, the window holds none of the annotated
    // views.
    ButterKnife.bind(this);

    // When no congratulations are wanted, the title is cleared to an empty string rather than
    // hidden.
    if (widthCongratz) {
      dialogTitle.setText(getContext().getString(R.string.congratulations));
    } else {
      dialogTitle.setText("");
    }

    init(message);
  }

  private void init(String message) {
    contentMessage.setText(message);
  }

  /**
   * Set a listener before the button can be clicked, because onButtonClicked calls it without
   * checking for null.
   */
  public void setBonusLinkDialogButtonListener(BonusLinkDialogButtonListener buttonListener) {
    this.buttonListener = buttonListener;
  }

  @OnClick(R.id.bonus_link_dialog_action_button)
  protected void onButtonClicked() {
    // The listener runs before dismiss(), so it still sees the dialog while it is showing.
    this.buttonListener.buttonClicked();
    dismiss();
  }

  public interface BonusLinkDialogButtonListener {
    void buttonClicked();
  }
}
