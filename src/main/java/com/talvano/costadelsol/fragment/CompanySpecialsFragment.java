/*
 * Shows a company's first special on a card, or an empty view when the company has none. The
 * company comes from the fragment arguments. When the settings record the coupon as used, the
 * coupon icon switches to a used image. Tapping a coupon card opens either the redeem dialog or
 * the already-used dialog, which also gets the time of use. A CouponUsedEvent also switches the
 * icon.
 */
package com.talvano.costadelsol.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.dialog.CouponDialogFragment;
import com.talvano.costadelsol.dialog.CouponUsedDialogFragment;
import com.talvano.costadelsol.event.CouponUsedEvent;
import com.talvano.costadelsol.model.Company;
import com.squareup.otto.Subscribe;

public class CompanySpecialsFragment extends BaseFragment {

    @Bind (R.id.company_card_special) public CardView specialCard;
    @Bind (R.id.company_specials_coupon_icon) public ImageView couponIcon;
    @Bind (R.id.company_specials_title) public TextView titleText;
    @Bind (R.id.company_specials_text) public TextView specialText;
    @Bind (R.id.company_specials_empty) public TextView emptyView;

    public static CompanySpecialsFragment newInstance() {
        return new CompanySpecialsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_specials, container, false);
        ButterKnife.bind(this, view);

        // Needs arguments holding a serialized Company under "company"; if there is no arguments
        // bundle, getArguments returns null and this line throws.
        Company company = (Company)getArguments().getSerializable("company");
        if (company != null) {
            specialCard.setVisibility(company.hasSpecials() ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(company.hasSpecials() ? View.GONE : View.VISIBLE);

            if (company.hasSpecials()) {
                // Only the first special is shown, even when the company has several.
                Company.Special special = company.specials.get(0);
                titleText.setText(special.title);
                specialText.setText(special.text);
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                couponIcon.setVisibility(special.isCoupon ? View.VISIBLE : View.INVISIBLE);

                if (getSettings().isCouponUsed(special.id)) {
                    couponIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_coupon_used));
                }

                specialCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Specials that are not coupons still get the listener, but it ignores
                        // their taps.
                        if (!special.isCoupon) {
                            return;
                        }

                        Bundle arguments = new Bundle();
                        arguments.putSerializable("special", special);

                        // Used state is read again at tap time, because it may have changed after
                        // the view was built; a used coupon's dialog also gets the stored
                        // timestamp.
                        if (getSettings().isCouponUsed(special.id)) {
                            CouponUsedDialogFragment fragment = new CouponUsedDialogFragment();
                            arguments.putLong("timestamp", getSettings().couponTimestamp(special.id));
                            fragment.setArguments(arguments);
                            fragment.show(getFragmentManager(), "CouponUsedDialogFragment");
                        } else {
                            CouponDialogFragment fragment = new CouponDialogFragment();
                            fragment.setArguments(arguments);
                            fragment.show(getFragmentManager(), "CouponDialogFragment");
                        }
                    }
                });
            }
        }

        return view;
    }

    /**
     * The event is not inspected: the icon changes for whichever special this fragment shows.
     */
    @Subscribe public void onCouponUsed(CouponUsedEvent event) {
        couponIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_coupon_used));
    }
}
