package com.zenribex.core.api;

/** Builds the addresses of the app's public web pages. */
public class UrlBuilder {
  /** The public web site's address. */
  public static final String WEB_BASE_URL = "https://www.citysnap.example";

  /** An agent's public page, e.g. getAgentShareUrl("/real-estate-agents/", "dana-reyes"). */
  public String getAgentShareUrl(String path, String agentUrlName) {
    return WEB_BASE_URL + path + agentUrlName;
  }
}
