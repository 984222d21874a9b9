package com.zenribex.mls.api.model;

/** The answer codes of the validation calls. */
public class HsCreateValidationItemResult {
  public enum ReturnEnum {
    SUCCESS(0), ITEM_ALREADY_VALIDATED(1), PENDING(2), INVALID_CODE(3), UNKNOWN(-1);

    private final int code;

    ReturnEnum(int code) {
      this.code = code;
    }

    /** The code's meaning; UNKNOWN for a missing or unknown code. */
    public static ReturnEnum fromReturnCode(Integer code) {
      for (ReturnEnum e : values()) {
        if (code != null && e.code == code) return e;
      }
      return UNKNOWN;
    }
  }
}
