package com.zenribex.mls.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.core.adapter.HasItems;

import java.util.ArrayList;
import java.util.List;

/** How an agent of an MLS can prove who they are: the server's answer code and the methods. */
public class HsMlsGetValidationItemsForAgentResult implements HasItems<HsMlsGetValidationItemsForAgentResult.Item> {
  @SerializedName("items") private List<Item> items = new ArrayList<>();

  public enum ErrorCodeEnum {
    SUCCESS(0), VALIDATION_NOT_REQUIRED(1), EMAIL_ADDRESS_EXISTS(2);

    private final int code;

    ErrorCodeEnum(int code) {
      this.code = code;
    }

    /** The code's meaning; null for a code this app does not know. */
    public static ErrorCodeEnum fromStatusCode(Integer code) {
      for (ErrorCodeEnum e : values()) {
        if (code != null && e.code == code) return e;
      }
      return null;
    }
  }

  public static class Item {
    @SerializedName("errorCode") private Integer errorCode;
    @SerializedName("validationItems") private List<HsUserValidationItem> validationItems = new ArrayList<>();

    public Integer getErrorCode() {
      return errorCode;
    }

    public List<HsUserValidationItem> getValidationItems() {
      return validationItems;
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public List<Item> getList() {
    return items;
  }

  /** The result item at this position; null past the end. */
  @Override
  public Item getItem(int position) {
    return position < items.size() ? items.get(position) : null;
  }
}
