/*
 * getIntent puts the HsAdUnit in the intent as a Serializable extra. onCreate reads it back, fills
 * the title and body, loads the image with Picasso and lets the close button finish the screen.
 */
package com.zenribex.ads.popupAdUnits.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.zenribex.R;
import com.zenribex.ads.adunits.model.HsAdUnit;

/** A full-screen ad: the unit's image, title and text, and a close button. */
public class PopupAdUnitActivity extends AppCompatActivity {
  private static final String AD_UNIT_EXTRA = "ad_unit";

  public static Intent getIntent(Context context, HsAdUnit adUnit) {
    return new Intent(context, PopupAdUnitActivity.class).putExtra(AD_UNIT_EXTRA, adUnit);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_popup_ad_unit);
    // The cast matches getIntent, which stores the unit under AD_UNIT_EXTRA.
    HsAdUnit adUnit = (HsAdUnit) getIntent().getSerializableExtra(AD_UNIT_EXTRA);
    ((TextView) findViewById(R.id.ad_unit_title)).setText(adUnit.getTitle());
    ((TextView) findViewById(R.id.ad_unit_body)).setText(adUnit.getBody());
    // Without an image URL no load is started, and the image view keeps whatever the layout gives
    // it.
    if (adUnit.getImageUrl() != null) {
      Picasso.with(this).load(adUnit.getImageUrl()).into((ImageView) findViewById(R.id.ad_unit_image));
    }
    findViewById(R.id.ad_unit_close).setOnClickListener(v -> finish());
  }
}
