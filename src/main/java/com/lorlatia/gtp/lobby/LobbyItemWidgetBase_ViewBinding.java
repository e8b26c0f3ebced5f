/*
 * Connects LobbyItemWidgetBase's text, background and icon views by id and clears them in
 * unbind(). The one-argument constructor searches the widget itself, so the item layout must
 * already be inflated into it. unbind() may run once; a second call throws IllegalStateException.
 */
package com.lorlatia.gtp.lobby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class LobbyItemWidgetBase_ViewBinding implements Unbinder {
  private LobbyItemWidgetBase target;

  @UiThread
  public LobbyItemWidgetBase_ViewBinding(LobbyItemWidgetBase target) {
    this(target, target);
  }

  @UiThread
  public LobbyItemWidgetBase_ViewBinding(LobbyItemWidgetBase target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.lobby_item_text, "field 'mText'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.lobby_item_background, "field 'mBackground'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.lobby_item_icon, "field 'mIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LobbyItemWidgetBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mBackground = null;
    target.mIcon = null;
  }
}
