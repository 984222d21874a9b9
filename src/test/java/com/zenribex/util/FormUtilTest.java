/*
 * Robolectric tests of FormUtil's validators, each returning whether a value is valid and, when
 * not, setting a message from the app's strings as the error of the field, or of the label for the
 * agreements check box. One EditText is reused across the failing checks, so each assertion reads
 * the error set by the call just before it. Passing null text makes a validator read the field's
 * own text, and the last test covers the digit-stripping and length helpers.
 */
package com.zenribex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormUtilTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void eachValidatorSetsItsErrorOnAnInvalidValueAndPassesAValidOne() {
    EditText field = new EditText(context);
    assertFalse(FormUtil.isRequiredFieldProvidedAndSetError(field, "", res));
    assertEquals("This field is required", field.getError().toString());
    assertFalse(FormUtil.isValidPasswordAndSetError(field, "abcd", res));
    // Four characters fail and five pass below, so the minimum is five.
    assertEquals("The password needs at least 5 characters", field.getError().toString());
    assertFalse(FormUtil.isValidEmailAndSetError(field, "dana@", res));
    assertEquals("This email address is not valid", field.getError().toString());
    // Nine digits once separators are dropped fail; the ten of "(555) 123-4567" pass.
    assertFalse(FormUtil.isValidPhoneNumberAndSetError(field, "555-123-456", res));
    assertEquals("This phone number is not valid", field.getError().toString());
    // The confirmation compares case-sensitively.
    assertFalse(FormUtil.isValidPasswordConfirmationAndSetError(field, "secret", "Secret", res));
    assertEquals("The passwords do not match", field.getError().toString());
    CheckBox terms = new CheckBox(context);
    TextView termsLabel = new TextView(context);
    // An unchecked box fails, and the error goes on the label rather than the check box.
    assertFalse(FormUtil.isAgreementsSetError(terms, termsLabel, res));
    assertEquals("This field is required", termsLabel.getError().toString());

    EditText good = new EditText(context);
    assertTrue(FormUtil.isRequiredFieldProvidedAndSetError(good, "Dana", res));
    assertTrue(FormUtil.isValidPasswordAndSetError(good, "abcde", res));
    assertTrue(FormUtil.isValidEmailAndSetError(good, "dana.reyes@example.com", res));
    assertTrue(FormUtil.isValidPhoneNumberAndSetError(good, "(555) 123-4567", res));
    assertTrue(FormUtil.isValidPasswordConfirmationAndSetError(good, "secret", "secret", res));
    terms.setChecked(true);
    assertTrue(FormUtil.isAgreementsSetError(terms, new TextView(context), res));
    assertNull(good.getError());
  }

  @Test
  public void withoutATextTheValidatorsReadTheField() {
    EditText field = new EditText(context);
    // null text with an empty field counts as missing.
    assertFalse(FormUtil.isRequiredFieldProvidedAndSetError(field, null, res));
    field.setText("dana.reyes@example.com");
    assertTrue(FormUtil.isValidEmailAndSetError(field, null, res));
    // The field's 22-character email text also passes the password check.
    assertTrue(FormUtil.isValidPasswordAndSetError(field, null, res));
    field.setText("206 555 0142");
    assertTrue(FormUtil.isValidPhoneNumberAndSetError(field, null, res));
    // Seven digits fail where the ten of "206 555 0142" passed.
    field.setText("555 0142");
    assertFalse(FormUtil.isValidPhoneNumberAndSetError(field, null, res));
  }

  @Test
  public void phoneDigitsAreCountedWithoutSeparators() {
    // The leading + and parentheses go along with spaces and dashes; null stays null, and a null
    // number is not a valid phone.
    assertEquals("5551234567", FormUtil.stripNonIntegersFromString("+(555) 123-4567"));
    assertNull(FormUtil.stripNonIntegersFromString(null));
    assertFalse(FormUtil.isValidPhoneNumber(null));
    assertTrue(FormUtil.isValidLength("abcde", FormUtil.VALID_PASSWORD_LENGTH_MINIMUM));
  }
}
