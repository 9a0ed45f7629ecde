/*
 * Displays one company's details, read from the Serializable "company" argument, and turns taps on
 * its contact buttons into actions in other apps. onCreateView fills each text field and hides the
 * rows for data the company lacks. It uses the data provider to turn industry and tag ids into
 * category names. Each click handler re-reads the company from the arguments, returns early when
 * the tapped value is missing, and otherwise asks for confirmation through prompt before starting
 * a navigation, dialer, browser or email intent.
 */
package com.talvano.costadelsol.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.utils.ListUtils;

import java.util.List;
import java.util.Locale;

public class CompanyInfoFragment extends BaseFragment {

    //<editor-fold desc="Views">

    @Bind(R.id.company_info_description_card)
    CardView descriptionCard;

    /**
     * Holds the comma-joined industry and tag names. It is left untouched, industry included, when
     * the company's tags are null.
     */
    @Bind(R.id.company_info_categories)
    public TextView categoriesView;

    @Bind(R.id.company_info_address)
    public Button addressView;

    @Bind(R.id.company_info_address_description)
    public Button addressDescriptionView;

    @Bind(R.id.company_info_phone)
    public Button phoneView;

    @Bind(R.id.company_info_website)
    public Button websiteView;

    @Bind(R.id.company_info_email)
    public Button emailView;

    @Bind(R.id.company_info_facebook)
    public Button facebookButton;

    @Bind(R.id.company_info_description)
    public TextView descriptionView;

    //</editor-fold>

    public static CompanyInfoFragment newInstance() {
        // Has no arguments; the caller must attach a bundle with a "company" entry, because
        // onCreateView and every click handler read it.
        return new CompanyInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_info, container, false);
        // Binding must come first, because every setText and setVisibility call below writes to
        // the bound fields.
        ButterKnife.bind(this, view);
        // Without a "company" entry, every view keeps the text and visibility from the layout.
        if (getArguments().containsKey("company")) {
            Company company = (Company) getArguments().getSerializable("company");
            if (company == null) {
                // A "company" key mapped to null makes the fragment show no view at all.
                return null;
            }
            if (company.tags != null) {
                // The category line is the industry name followed by each tag's category name. For
                // example, industry "Food" with tags naming "Bar" and "Cafe" gives "Food, Bar,
                // Cafe"; with no tags it is just "Food". An unknown industry is left out.
                Category industry = getDataProvider().getCategoryById(company.industry);
                // A tag id with no matching category shows up as the literal text "null" in the
                // joined line.
                List<String> lines = ListUtils.map(company.tags, i -> {
                    Category c = getDataProvider().getCategoryById(i);
                    return c != null ? c.name : "null";
                });
                if (industry != null) lines.add(0, industry.name);
                categoriesView.setText(TextUtils.join(", ", lines));
            }
            descriptionView.setText(company.description);
            // The whole card is hidden rather than only the text, so a company without a
            // description shows no blank card.
            descriptionCard.setVisibility(company.hasDescription() ? View.VISIBLE : View.GONE);
            // Each contact row follows the same two steps: set visibility from the matching has*
            // check, then set the raw field as the button text.
            addressView.setVisibility(company.hasStreetAddress() ? View.VISIBLE : View.GONE);
            addressView.setText(company.streetAddress);
            addressDescriptionView.setVisibility(company.hasAddressDescription() ? View.VISIBLE : View.GONE);
            addressDescriptionView.setText(company.addressDescription);
            phoneView.setVisibility(company.hasPhone() ? View.VISIBLE : View.GONE);
            phoneView.setText(company.phone);
            websiteView.setVisibility(company.hasHomepage() ? View.VISIBLE : View.GONE);
            websiteView.setText(company.homepage);
            facebookButton.setVisibility(company.hasFacebook() ? View.VISIBLE : View.GONE);
            facebookButton.setText(company.facebook);
            emailView.setVisibility(company.hasEmail() ? View.VISIBLE : View.GONE);
            emailView.setText(company.email);
        }
        return view;
    }

    /**
     * Reads the argument on each call instead of caching it, so every handler sees the company the
     * fragment was given. It is Nullable because getSerializable returns null when the entry is
     * absent.
     */
    @Nullable
    private Company getCompany() {
        return (Company) getArguments().getSerializable("company");
    }

    @OnClick(R.id.company_info_address)
    public void onAddressClicked() {
        // A tap on an empty street address does nothing; otherwise the user confirms before
        // navigation starts.
        if (getCompany().streetAddress.isEmpty()) {
            return;
        }
        prompt(R.string.company_info_address_prompt_title,
                R.string.company_info_address_prompt_message,
                (dialogInterface, i) -> {
                    // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six
                    // decimals. For example, position values 36.72 and -4.42 give
                    // "google.navigation:mode=w&q=36.720000,-4.420000".
                    Uri uri = Uri.parse(String.format(Locale.ENGLISH, "google.navigation:mode=w&q=%f,%f",
                            getCompany().position.get(0),
                            getCompany().position.get(1)));
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                    // Setting the package means only the Google Maps app can receive this intent.
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                });
    }

    @OnClick(R.id.company_info_phone)
    public void onPhoneNumberClicked() {
        if (!getCompany().hasPhone()) {
            return;
        }
        prompt(R.string.company_info_phone_prompt_title,
                R.string.company_info_phone_prompt_message,
                (dialogInterface, i) -> {
                    // ACTION_DIAL opens the dialer with the number filled in but places no call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The phone string goes into the URI as it is; for example, "952123456"
                    // becomes "tel:952123456".
                    intent.setData(Uri.parse(String.format("tel:%s", getCompany().phone)));
                    startActivity(intent);
                });
    }

    @OnClick(R.id.company_info_website)
    public void onWebsiteClicked() {
        if (!getCompany().hasHomepage()) {
            return;
        }
        prompt(R.string.company_info_website_prompt_title,
                R.string.company_info_website_prompt_message,
                (dialogInterface, i) -> {
                    String url = getCompany().homepage;
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = String.format("http://%s", getCompany().homepage);
                    }
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(Uri.parse(url));
                    startActivity(viewIntent);
                });
    }

    @OnClick(R.id.company_info_facebook)
    public void onFacebookClicked() {
        if (!getCompany().hasFacebook()) {
            return;
        }
        // Reuses the website prompt's title and message strings.
        prompt(R.string.company_info_website_prompt_title,
                R.string.company_info_website_prompt_message,
                (dialogInterface, i) -> {
                    String url = getCompany().facebook;
                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                        url = String.format("http://facebook.com/%s", getCompany().facebook);
                    }
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(Uri.parse(url));
                    startActivity(viewIntent);
                });
    }

    @OnClick(R.id.company_info_email)
    public void onEmailClicked() {
        if (!getCompany().hasEmail()) {
            return;
        }
        prompt(R.string.company_info_email_prompt_title,
                R.string.company_info_email_prompt_message,
                (dialogInterface, i) -> {
                    // Uri.fromParts takes the address as the scheme-specific part of a mailto URI.
                    // With ACTION_SENDTO, only apps that handle mailto can receive the intent.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", getCompany().email, null));
                    // The chooser lets the user pick the mail app each time, with
                    // company_chooser_send_email as its title.
                    startActivity(Intent.createChooser(emailIntent,
                            getString(R.string.company_chooser_send_email)));
                });
    }

    /**
     * Builds and shows a two-button confirmation from string resource ids. The negative button has
     * no listener and only dismisses the dialog, while the given listener runs only when the
     * positive button is pressed.
     */
    private void prompt(@StringRes int title, @StringRes int message, DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(title))
                .setMessage(getString(message))
                .setNegativeButton(getString(R.string.generic_cancel), null)
                .setPositiveButton(getString(R.string.generic_ok), listener)
                .create();
        alertDialog.show();
    }
}
