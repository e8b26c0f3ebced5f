/*
 * Binds PaTacFragmentView's WebView field to the layout's web view, failing at bind time if that
 * view is missing or is not a WebView. unbind clears the field and throws if called a second time.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class PaTacFragmentView_ViewBinding implements Unbinder {
  private PaTacFragmentView target;

  public PaTacFragmentView_ViewBinding(PaTacFragmentView target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.patac_web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    PaTacFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
