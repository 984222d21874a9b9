/*
 * Displays legal terms passed in the launching intent. It shows a description, a vertical list of
 * tappable links that open in a Custom Tab, and a support line that starts an email to the address
 * shown in that line. The views come from ButterKnife bindings made after the layout is set, and
 * the whole screen is built once in onCreate.
 */
package com.zenribex.ads.subscriptionAd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenribex.citysnap.R;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.api.model.HsHyperLink;
import com.zenribex.core.api.model.HsLegalTerms;
import com.zenribex.di.AggregatorEntryPoint;

public class LegalTermsActivity extends HsActivity {


    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they stay null until
     * setContentView and bind have both run.
     */
    @BindView(com.zenribex.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.zenribex.R.id.termsDescription)
    TextView termsDescription;
    @BindView(com.zenribex.R.id.terms)
    ViewGroup terms;
    @BindView(com.zenribex.R.id.support)
    TextView support;

    @Override
    public void inject(AggregatorEntryPoint entryPoint) {
        entryPoint.inject(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenribex.R.layout.legal_terms_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.terms_and_conditions));
        }

        // The terms are required. Without the "LegalTerms" extra the activity closes and returns
        // before touching any view.
        HsLegalTerms legalTerms = getIntent().getParcelableExtra("LegalTerms");

        if(legalTerms == null) {
            finish();
            return;
        }

        // A single dimension, dprEight, is used as padding on all four sides of every link.
        int padding = getResources().getDimensionPixelSize(R.dimen.dprEight);

        termsDescription.setText(legalTerms.getDescription());

        // Each link adds a TextView, and every link but the last also adds a divider. Three links
        // therefore produce five children: link, divider, link, divider, link. An empty link list
        // adds nothing.
        for(int i = 0; i < legalTerms.getHyperLinks().size(); i++) {
            final HsHyperLink hyperLink = legalTerms.getHyperLinks().get(i);
            TextView textView = new TextView(this);
            textView.setText(hyperLink.getText());
            // Each listener captures its own iteration's hyperLink, so a tap opens that link's URL
            // in a Custom Tab.
            textView.setOnClickListener(view -> new CustomTabsIntent.Builder()
                    .build().launchUrl(LegalTermsActivity.this, Uri.parse(hyperLink.getUrl())));
            textView.setTextAppearance(R.style.AppTheme_TextAppearance_SubHeadline);
            textView.setTextColor(getColor(R.color.color_secondary));
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            terms.addView(textView);
            // Divider between links, not after the last one
            if (i != legalTerms.getHyperLinks().size()-1) {
                View divider = new View(this);
                divider.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_divider));
                // Each divider spans the full width and is one oneDp dimension high, in pixels.
                divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.zenribex.shared_res.R.dimen.oneDp)));
                terms.addView(divider);
            }
        }

        // The recipient is read from the support label's text at tap time. The message/rfc822 type
        // and the untitled chooser let the user pick a mail app.
        support.setOnClickListener(view -> {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {support.getText().toString()});
            startActivity(Intent.createChooser(emailIntent, null));
        });
    }

    @Override
    public boolean layoutMainMenu() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Up in the toolbar acts as back; every other item falls through to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
