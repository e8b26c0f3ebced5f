/*
 * Looks up the three lobby tile views in LobbyItemWidget by resource id, on top of the base
 * class's bindings, and releases them on unbind. Each lookup throws with the field's name if the
 * view is missing or has the wrong type.
 */
package com.lorlatia.foxwoods.lobby;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.lobby.LobbyItemWidgetBase_ViewBinding;

public class LobbyItemWidget_ViewBinding extends LobbyItemWidgetBase_ViewBinding {
  private LobbyItemWidget target;

  public LobbyItemWidget_ViewBinding(LobbyItemWidget target) {
    // A custom view is its own layout root, so the widget doubles as the view to search.
    this(target, target);
  }

  public LobbyItemWidget_ViewBinding(LobbyItemWidget target, View source) {
    super(target, source);

    this.target = target;

    target.mBorder = Utils.findRequiredViewAsType(source, R.id.lobby_item_border, "field 'mBorder'", RelativeLayout.class);
    target.mHighLimitFlag = Utils.findRequiredViewAsType(source, R.id.ui_high_limit_flag, "field 'mHighLimitFlag'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.lobby_item_text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    LobbyItemWidget target = this.target;
    // A second unbind throws. This class nulls its own fields before the base clears the base
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBorder = null;
    target.mHighLimitFlag = null;
    target.mText = null;

    super.unbind();
  }
}
