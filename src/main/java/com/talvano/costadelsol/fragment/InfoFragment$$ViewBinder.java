/*
 * Binds the info screen's single WebView to the target fragment's webView field, and clears that
 * field on unbind so the fragment no longer references it.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class InfoFragment$$ViewBinder<T extends InfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.info_webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
