package com.talvano.costadelsol.dialog;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.talvano.costadelsol.DataProvider;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.activity.BaseActivity;
import com.squareup.otto.Bus;

/**
 * This class is the base implementation of all dialog fragments requiring the databus and data provider
 */
public abstract class BaseDialogFragment extends DialogFragment {

    //<editor-fold desc="Instance helpers">
    // --------------------------------------------------------------------------------------------
    /**
     * Returns an instance of the parent activity
     */
    private BaseActivity getBaseActivity () {
        // The cast requires the host activity to be a BaseActivity. Any other host throws
        // ClassCastException, and before attach getActivity() is null, so every helper below
        // fails.
        return (BaseActivity) getActivity();
    }
    /**
     * Returns an instance of the data provider
     */
    protected DataProvider getDataProvider () {
        return getBaseActivity().getDataProvider();
    }
    /**
     * Returns an instance of the data bus
     */
    protected Bus getBus() {
        return getBaseActivity().getBus();
    }
    /**
     * Returns an instance of the settings container
     */
    protected Settings getSettings() {
        return getBaseActivity().getSettings();
    }
    //</editor-fold>

    /**
     * Checks or unchecks all check boxes of a viewgroup recursively
     */
    protected void setAllChildrenCascadeChecked (ViewGroup viewGroup, boolean checked) {

        // Only CheckBox children are toggled, and a CheckBox is not searched further. Other
        // ViewGroups are searched recursively. For a ListView only the currently created rows are
        // children, so rows not on screen are left as they are.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof CheckBox)
                ((CheckBox) view).setChecked(checked);
            else if (view instanceof ViewGroup)
                setAllChildrenCascadeChecked((ViewGroup)view, checked);
        }
    }
}
