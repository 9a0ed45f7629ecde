/*
 * Shows a special's title and text in an alert dialog with buttons to close it or use the coupon.
 * Using it shows a loading dialog and calls the data provider with the special's id and a fresh
 * request id. On success it stores the use time in settings, posts a CouponUsedEvent and opens
 * CouponUsedDialogFragment with the special and that time. On failure it shows a toast. The caller
 * must put a serializable Company.Special under the key "special" in the arguments.
 */
package com.talvano.costadelsol.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.event.CouponUsedEvent;
import com.talvano.costadelsol.model.Company;

import java.util.UUID;

public class CouponDialogFragment extends BaseDialogFragment {

    /**
     * Read from the arguments in onCreateDialog; the use callback reads its id even after the
     * dialog is gone.
     */
    Company.Special special;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        super.onCreate(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_coupon, null);
        builder.setView(view);

        // Missing arguments or a missing "special" entry throw here or when special.title is read
        // just below.
        special = (Company.Special)getArguments().getSerializable("special");
        TextView couponTitle = (TextView) view.findViewById(R.id.coupon_title);
        couponTitle.setText(special.title);

        TextView couponText = (TextView) view.findViewById(R.id.coupon_text);
        couponText.setText(special.text);

        ImageView closeView = (ImageView) view.findViewById(R.id.coupon_cancel);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Each tap starts its own request and loading dialog; nothing here blocks a second tap
        // before the first answer.
        ImageView useView = (ImageView) view.findViewById(R.id.coupon_use);
        useView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
                loadingDialog.show(getFragmentManager(), "LoadingDialogFragment");

                // A new random id is made on every tap, so two taps send two different ids.
                String requestId = UUID.randomUUID().toString();
                // The answer may come while the screen is away, so the dialogs change allowing
                // state loss, or after the screen was closed or recreated, when this fragment is no
                // longer added and only stores a use that the API took.
                final Settings settings = getSettings();
                getDataProvider().useCoupon(special.id, requestId, (err, data) -> {
                    if (!isAdded()) {
                        if (err == null) settings.setUsedCoupon(special.id, System.currentTimeMillis());
                        return;
                    }
                    // The loading dialog is closed first, so it goes away on both the success and
                    // the failure branch.
                    loadingDialog.dismissAllowingStateLoss();
                    /*  Check validity */
                    if (err == null) {

                        // Save locally
                        long millis = System.currentTimeMillis();
                        // The same millis value is saved and later passed as "timestamp", so the
                        // stored time and the time shown in the used dialog match.
                        getSettings().setUsedCoupon(special.id, millis);

                        //Notify
                        CouponDialogFragment.this.getBus().post(new CouponUsedEvent());
                        CouponDialogFragment.this.dismissAllowingStateLoss();

                        // Show used coupon dialog
                        DialogFragment newFragment = new CouponUsedDialogFragment();
                        Bundle usedDialogArgs = new Bundle();
                        usedDialogArgs.putSerializable("special", special);
                        usedDialogArgs.putLong("timestamp", millis);
                        newFragment.setArguments(usedDialogArgs);
                        // Added through a transaction committed with commitAllowingStateLoss, so
                        // the commit does not throw if the activity has already saved its state.
                        getFragmentManager().beginTransaction().add(newFragment, "couponUsedDialogFragment").commitAllowingStateLoss();

                    } else {
                        // Nothing is written to settings on failure, so the coupon is not recorded
                        // as used.
                        Toast.makeText(getContext(), "Kupongin käyttäminen epäonnistui", Toast.LENGTH_LONG).show();
                        CouponDialogFragment.this.dismissAllowingStateLoss();
                    }

                });
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
