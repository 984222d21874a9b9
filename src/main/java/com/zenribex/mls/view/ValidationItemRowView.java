/*
 * A two-line row that labels a validation item as a text message or an email and shows the item's
 * text beneath the label.
 */
package com.zenribex.mls.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenribex.R;
import com.zenribex.mls.api.model.HsUserValidationItem;
import com.zenribex.mls.api.model.HsUserValidationItemDelegate;

/** A way to validate an agent: by text message or by email, to the address shown. */
public class ValidationItemRowView extends LinearLayout {
  private final TextView method;
  private final TextView text;

  public ValidationItemRowView(Context context) {
    super(context);
    // inflate attaches the layout's views to this view, so the findViewById calls below find them
    // among its children.
    inflate(context, R.layout.validation_item_row_view, this);
    setOrientation(VERTICAL);
    method = findViewById(R.id.validation_method);
    text = findViewById(R.id.validation_text);
  }

  public void setValidationItem(HsUserValidationItem item) {
    HsUserValidationItemDelegate d = item.delegate();
    // The label follows only the phoneForSMS flag: true shows the SMS label, false the email
    // label, whatever the text holds.
    method.setText(d.isPhoneForSMS() ? R.string.validation_method_sms : R.string.validation_method_email);
    text.setText(d.getText());
  }
}
