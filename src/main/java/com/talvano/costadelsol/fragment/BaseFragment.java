package com.talvano.costadelsol.fragment;

import android.support.v4.app.Fragment;

import com.talvano.costadelsol.DataProvider;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.activity.BaseActivity;
import com.squareup.otto.Bus;

/**
 * Base of the app's fragments: reaches the shared bus, data provider and settings through its
 * BaseActivity, and is registered on the bus only while resumed.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected DataProvider getDataProvider() {
        return getBaseActivity().getDataProvider();
    }

    protected Settings getSettings() {
        return getBaseActivity().getSettings();
    }

    protected Bus getBus() {
        return getBaseActivity().getBus();
    }
}
