/*
 * Connects CompanyInfoFragment's nine view fields to a view tree and routes clicks on five of them
 * to the fragment's handlers. bind finds each view by id, casts it to the field's type and stores
 * it. The address, phone, website, email and Facebook views also get a click listener that calls
 * the matching on...Clicked method on the same target. unbind only nulls the fields and leaves the
 * listeners attached to the views.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvano.costadelsol.R;

public class CompanyInfoFragment$$ViewBinder<T extends CompanyInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the tree, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.company_info_description_card, "field 'descriptionCard'");
    target.descriptionCard = finder.castView(view, R.id.company_info_description_card, "field 'descriptionCard'");
    view = finder.findRequiredView(source, R.id.company_info_categories, "field 'categoriesView'");
    target.categoriesView = finder.castView(view, R.id.company_info_categories, "field 'categoriesView'");
    // The description names both the field and the handler, since a missing view here loses both.
    // The listener goes on the uncast view, and the cast matters only for the field.
    view = finder.findRequiredView(source, R.id.company_info_address, "field 'addressView' and method 'onAddressClicked'");
    target.addressView = finder.castView(view, R.id.company_info_address, "field 'addressView'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a quick double tap opens one prompt rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.company_info_address_description, "field 'addressDescriptionView'");
    target.addressDescriptionView = finder.castView(view, R.id.company_info_address_description, "field 'addressDescriptionView'");
    view = finder.findRequiredView(source, R.id.company_info_phone, "field 'phoneView' and method 'onPhoneNumberClicked'");
    target.phoneView = finder.castView(view, R.id.company_info_phone, "field 'phoneView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneNumberClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.company_info_website, "field 'websiteView' and method 'onWebsiteClicked'");
    target.websiteView = finder.castView(view, R.id.company_info_website, "field 'websiteView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebsiteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.company_info_email, "field 'emailView' and method 'onEmailClicked'");
    target.emailView = finder.castView(view, R.id.company_info_email, "field 'emailView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.company_info_facebook, "field 'facebookButton' and method 'onFacebookClicked'");
    target.facebookButton = finder.castView(view, R.id.company_info_facebook, "field 'facebookButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClicked();
      }
    });
    // descriptionView gets no click listener, unlike the five button views bound above.
    view = finder.findRequiredView(source, R.id.company_info_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.company_info_description, "field 'descriptionView'");
  }

  @Override
  public void unbind(T target) {
    // Each field bound above is cleared here, so the fragment keeps no view references after
    // teardown.
    target.descriptionCard = null;
    target.categoriesView = null;
    target.addressView = null;
    target.addressDescriptionView = null;
    target.phoneView = null;
    target.websiteView = null;
    target.emailView = null;
    target.facebookButton = null;
    target.descriptionView = null;
  }
}
