/*
 * Validates form input and reports failures through the error indicator of the given field, with
 * each check returning whether the value passed. The *AndSetError methods wrap pure predicates
 * (isValidLength, isValidEmail, isValidPhoneNumber). They only ever set an error and never clear
 * one, so a caller must clear stale errors itself. Error texts come from string resources looked
 * up in the passed Resources.
 */
package com.zenribex.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenribex.citysnap.R;

/**
 * Helpful validation functions for form use
 */
public class FormUtil {
    /**
     * The minimum length for validation length of the password.
     */
    public static final int VALID_PASSWORD_LENGTH_MINIMUM = 5;

    /**
     * Checks if is require field provided and sets error to the given field if not, else field remains unchanged and it returns true.
     *
     * @param editText the field
     * @param text     if provided - use this text instead value from the field
     *
     * @return true - if required field is filled, else - false
     */
    public static boolean isRequiredFieldProvidedAndSetError(EditText editText, String text, Resources res) {
        // The field is read only when text is null. An empty string passed in counts as missing
        // and doesn't fall back to the field.
        String value = (text == null) ? editText.getEditableText().toString() : text;

        if (TextUtils.isEmpty(value)) {
            editText.setError(res.getString(R.string.error_field_required));
            return false;
        }

        return true;
    }

    /**
     * Checks if is valid password and sets error text to the given field if not.
     *
     * @param editText the field
     * @param text     if provided - use this text instead value from the field
     *
     * @return true, if is valid password, else - false.
     */
    public static boolean isValidPasswordAndSetError(EditText editText, String text, Resources res) {
        // A null text reads the field. Anything shorter than 5 characters, such as "abcd", fails.
        // The minimum is passed as a format argument into the error string.
        if (!isValidLength((text == null) ? editText.getEditableText().toString() : text, VALID_PASSWORD_LENGTH_MINIMUM)) {
            editText.setError(res.getString(R.string.error_invalid_password, VALID_PASSWORD_LENGTH_MINIMUM));
            return false;
        }

        return true;
    }

    /**
     * Checks if is valid email and sets error text to the given field if not.
     *
     * @param editText the field
     * @param text     if provided - use this text instead value from the field
     *
     * @return true, if is valid email, else - false.
     */
    public static boolean isValidEmailAndSetError(EditText editText, String text, Resources res) {
        // Delegates to isValidEmail, which needs the whole text (the field's when null) to match.
        if (!isValidEmail((text == null) ? editText.getEditableText().toString() : text)) {
            editText.setError(res.getString(R.string.error_invalid_email));
            return false;
        }

        return true;
    }

    /**
     * Checks if is valid length.
     *
     * @param text       the text
     * @param minLenghth the min lenghth
     *
     * @return true, if is valid length, else false.
     */
    public static boolean isValidLength(String text, int minLenghth) {
        // Length counts UTF-16 chars, so a minimum of 5 accepts "abcde" and rejects null.
        boolean valid = (text != null && text.length() >= minLenghth);

        return valid;
    }

    /**
     * Defines a valid email.
     *
     * @param text the
     * @return true, if successful
     */
    public static boolean isValidEmail(String text) {
        // matches() requires the entire string to fit Patterns.EMAIL_ADDRESS, not just a substring
        // of it.
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * Checks if is valid phone number and sets error text to the given field if not.
     *
     * @param editText the field
     * @param text     if provided - use this text instead value from the field
     *
     * @return true, if is valid phone number, else - false.
     */
    public static boolean isValidPhoneNumberAndSetError(EditText editText, String text, Resources res) {
        if (!isValidPhoneNumber((text == null) ? editText.getEditableText().toString() : text)) {
            editText.setError(res.getString(R.string.error_invalid_phone));
            return false;
        }

        return true;
    }

    /**
     * Defines a valid phone number.
     * <p/>
     * The phone number must contain more than 9 digits.
     *
     * @param text the
     * @return true, if successful
     */
    public static boolean isValidPhoneNumber(String text) {
        boolean valid = false;

        if (text == null) {
            return false;
        }

        // Only digits count, so "(555) 123-4567" has 10 and passes, while "555-1234" has 7 and
        // fails.
        String stripedPhone = stripNonIntegersFromString(text);
        valid = (stripedPhone.length() > 9);

        return valid;
    }

    /**
     * Validates a valid password confirmation and set if it does not match error text to the field.
     *
     * @param editText                 the field
     * @param password                 the password
     * @param passwordConfirmation     the password confirmation
     *
     * @return true, if successful
     */
    public static boolean isValidPasswordConfirmationAndSetError(EditText editText, String password, String passwordConfirmation, Resources res) {
        // Exact, case-sensitive comparison. A null confirmation always fails, even when password
        // is also null.
        if (passwordConfirmation == null || !passwordConfirmation.equals(password)) {
            editText.setError(res.getString(R.string.error_invalid_password_confirmation));
            return false;
        }

        return true;
    }

    /**
     * Strip non integer characters from a string.
     *
     * @param text the text
     * @return the result, else null if text is null
     */
    public static String stripNonIntegersFromString(String text) {
        if (text == null) {
            return null;
        }

        // In Java regex, \d is ASCII 0–9 unless Unicode classes are enabled, so every other
        // character, including spaces and separators, is removed.
        return text.replaceAll("[^\\d]", "");
    }

    /**
     * Checks if is agreements set error.
     *
     * @param acceptTermsCB the accept terms cb
     * @param view          the view
     *
     * @return true, if is agreements set error
     */
    public static boolean isAgreementsSetError(CheckBox acceptTermsCB, TextView view, Resources res) {
        if (!acceptTermsCB.isChecked()) {
            // The error goes on the TextView beside the checkbox; getText keeps any styling in the
            // string resource.
            view.setError(res.getText(R.string.error_field_required));
            return false;
        }

        return true;
    }
}
