/*
 * Wires CompanySpecialsFragment's five views to its fields after the layout is inflated, and
 * clears them again. bind finds each required id in the source, casts the view to the field's type
 * and assigns it. It sets no listeners; the fragment attaches its card listener in onCreateView.
 * unbind nulls the same five fields so the fragment no longer holds its views.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class CompanySpecialsFragment$$ViewBinder<T extends CompanySpecialsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_card_special, "field 'specialCard'");
    target.specialCard = finder.castView(view, R.id.company_card_special, "field 'specialCard'");
    view = finder.findRequiredView(source, R.id.company_specials_coupon_icon, "field 'couponIcon'");
    target.couponIcon = finder.castView(view, R.id.company_specials_coupon_icon, "field 'couponIcon'");
    view = finder.findRequiredView(source, R.id.company_specials_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.company_specials_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.company_specials_text, "field 'specialText'");
    target.specialText = finder.castView(view, R.id.company_specials_text, "field 'specialText'");
    view = finder.findRequiredView(source, R.id.company_specials_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.company_specials_empty, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.specialCard = null;
    target.couponIcon = null;
    target.titleText = null;
    target.specialText = null;
    target.emptyView = null;
  }
}
