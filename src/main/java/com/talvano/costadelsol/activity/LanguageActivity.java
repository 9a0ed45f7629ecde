/*
 * Lets the user pick a language and then opens the main screen. onCreate binds the views, wires
 * two listeners and calls loadLanguages, which fills the list or shows the error text and retry
 * button. The retry button calls loadLanguages again. Tapping a row stores the language code,
 * clears the first-run flag, fetches data and then hands over to MainActivity.
 */
package com.talvano.costadelsol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.adapter.LanguageAdapter;
import com.talvano.costadelsol.model.Language;

public class LanguageActivity extends BaseActivity {

    @Bind(R.id.languages_list) public ListView listView;
    @Bind(R.id.languages_progress) public ProgressBar progressBar;
    @Bind(R.id.languages_error) public TextView errorText;
    @Bind(R.id.languages_try_again) public Button tryAgainButton;

    /**
     * Starts this activity from any context with an intent that carries no extras.
     */
    public static void startFrom(Context context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_languages);

        // Binding must follow setContentView, because the fields are found in the inflated layout
        // and the listener setup below uses them.
        ButterKnife.bind(this);

        listView.setOnItemClickListener((parent, view, position, id) -> {

            Language language = ((LanguageAdapter) parent.getAdapter()).getItem(position);

            getSettings().setLanguage(language.code);
            getSettings().setIsFirstRun(false);

            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // The error argument is not checked, so MainActivity is started and this activity
            // finished after any outcome of the fetch.
            getDataProvider().fetchData(false, (e, result) -> {

                MainActivity.startFrom(LanguageActivity.this);

                finish();
            });
        });

        tryAgainButton.setOnClickListener(v -> {
            loadLanguages();
        });

        loadLanguages();
    }

    private void loadLanguages() {
        // Resets to the loading state first, so a retry after a failure hides the old error and
        // button until the new result arrives.
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);

        getDataProvider().getLanguages(false, (e, result) -> {

            progressBar.setVisibility(View.GONE);

            if (e != null) {

                errorText.setVisibility(View.VISIBLE);
                tryAgainButton.setVisibility(View.VISIBLE);
            } else {

                errorText.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);

                LanguageAdapter adapter = new LanguageAdapter(LanguageActivity.this, result);
                listView.setAdapter(adapter);
            }
        });
    }
}
