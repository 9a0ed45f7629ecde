/*
 * Shows a bundled HTML info page in a WebView. The view is bound in onCreateView, the page loads
 * each time the fragment resumes, and loading stops when it pauses.
 */
package com.talvano.costadelsol.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class InfoFragment extends BaseFragment {

    @Bind(R.id.info_webview) public WebView webView;

    public InfoFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView means every return to the screen reloads the
        // page from the asset.
        webView.loadUrl("file:///android_asset/info.html");
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, layout);

        return layout;
    }

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

}
