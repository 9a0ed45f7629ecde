/*
 * Shows a confirmation dialog for a used coupon: the special's title and text, the use time as
 * day.month.year hour:minute, and a button that closes it. The arguments must hold the special
 * under "special" and the use time in epoch milliseconds under "timestamp".
 */
package com.talvano.costadelsol.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.model.Company;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponUsedDialogFragment extends BaseDialogFragment {

    Company.Special special;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        super.onCreate(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_used_coupon, null);
        builder.setView(view);

        special = (Company.Special) getArguments().getSerializable("special");
        // Written with putLong by the caller; getSerializable returns the boxed Long, and unboxing
        // throws if the key is absent.
        long millis = (Long)getArguments().getSerializable("timestamp");

        TextView couponDate = (TextView) view.findViewById(R.id.used_coupon_date);
        couponDate.setText(getDate(millis));


        TextView couponTitle = (TextView) view.findViewById(R.id.used_coupon_title);
        couponTitle.setText(special.title);

        TextView couponText = (TextView) view.findViewById(R.id.used_coupon_text);
        couponText.setText(special.text);

        Button closeBtn = (Button) view.findViewById(R.id.used_coupon_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }


    /**
     * Uses the default locale and time zone; for example 0 millis prints "01.01.1970 00:00" when
     * the zone is UTC. Any exception yields "--" instead of a date.
     */
    private String getDate(long millis) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            return df.format(new Date(millis));
        } catch (Exception e) {
            return "--";
        }
    }
}
