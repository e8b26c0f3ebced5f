/*
 * A Butterknife Unbinder that finds the inbox_title TextView in a source view and stores it in the
 * adapter's inboxTitle field. unbind clears that field, and a second call throws
 * IllegalStateException.
 */
package com.lorlatia.gtp.messageinbox.inbox;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class InboxAdapter_ViewBinding implements Unbinder {
  private InboxAdapter target;

  public InboxAdapter_ViewBinding(InboxAdapter target, View source) {
    this.target = target;

    target.inboxTitle = Utils.findRequiredViewAsType(source, R.id.inbox_title, "field 'inboxTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InboxAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inboxTitle = null;
  }
}
