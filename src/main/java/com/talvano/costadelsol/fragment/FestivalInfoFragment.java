/*
 * Shows one festival's details. onCreateView binds the views, reads the Festival stored under
 * "festival" in the arguments, and fills in the date range, description and website button. The
 * address and website buttons each open a confirmation dialog through prompt. Only its positive
 * button launches an ACTION_VIEW intent, either navigation to the festival position or its web
 * page. Both handlers read the festival field set in onCreateView.
 */
package com.talvano.costadelsol.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.model.Festival;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class FestivalInfoFragment extends BaseFragment {

    @Bind(R.id.festival_info_address) public Button addressView;
    @Bind(R.id.festival_info_website) public Button websiteView;
    @Bind(R.id.festival_info_description) public TextView descriptionView;
    @Bind(R.id.festival_info_dates) public TextView dateView;

    public Festival festival;

    public FestivalInfoFragment() {
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_festival_info, container, false);
        ButterKnife.bind(this, layout);

        this.festival = (Festival) getArguments().getSerializable("festival");

        // Times are stored in seconds, and multiplying by 1000L gives the epoch milliseconds
        // DateTime takes, computed in long arithmetic.
        DateTime start = new DateTime(festival.startTime * 1000L);
        DateTime end = new DateTime(festival.endTime * 1000L);

        // Counts whole days from midnight of the start day to the end. An end later that same day
        // gives 0, and an end at 01:00 the next day gives 1.
        boolean sameDate = Days.daysBetween(start.withTimeAtStartOfDay(), end).getDays() == 0;

        // On a single day the date appears only once, after the end time, so the text reads start
        // time, dash, end time and date.
        String startString = start.toString(sameDate ? "HH:mm" : "HH:mm d.M.y");
        String endString = end.toString("HH:mm d.M.y");

        dateView.setText(String.format("%s - %s", startString, endString));

        descriptionView.setText(festival.description);
        websiteView.setVisibility(festival.hasHomepage() ? View.VISIBLE : View.GONE);
        websiteView.setText(festival.informationUrl);

        return layout;
    }

    public static FestivalInfoFragment newInstance() {
        return new FestivalInfoFragment();
    }

    /**
     * Cancel only dismisses the dialog through its null listener, and okClick runs only on the
     * positive button.
     */
    private void prompt(@StringRes int titleId, @StringRes int messageId, DialogInterface.OnClickListener okClick) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(titleId))
                .setMessage(getString(messageId))
                .setNegativeButton(getString(R.string.generic_cancel), null)
                .setPositiveButton(getString(R.string.generic_ok), okClick)
                .create().show();
    }

    @OnClick(R.id.festival_info_website)
    public void onWebsiteClicked() {
        if(!festival.hasHomepage()) return;

        prompt(R.string.company_info_website_prompt_title,
            R.string.company_info_website_prompt_message,
            (dialog, which) -> {
                String homepage = festival.informationUrl.startsWith("http://") || festival.informationUrl.startsWith("https://") ? festival.informationUrl :
                        String.format("http://%s", festival.informationUrl);

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(homepage));
                startActivity(i);
            });
    }

    @OnClick(R.id.festival_info_address)
    public void onAddressClicked() {
        prompt(R.string.company_info_address_prompt_title,
            R.string.company_info_address_prompt_message,
            (dialog, which) -> {
                // Locale.ENGLISH keeps %f printing a dot as the decimal separator. Under a
                // comma-decimal locale the two coordinates would blur into the comma between them.
                // %f prints six decimals.
                Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "google.navigation:mode=w&q=%f,%f", festival.position.get(0), festival.position.get(1)));

                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Setting the package restricts the intent to the maps app that handles this
                // navigation URI scheme.
                mapIntent.setPackage("com.google.android.apps.maps");

                startActivity(mapIntent);
            });
    }

    private @Nullable Festival getFestival() {
        return (Festival) getArguments().getSerializable("festival");
    }
}
