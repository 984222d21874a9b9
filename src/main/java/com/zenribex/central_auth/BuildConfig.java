package com.zenribex.central_auth;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.zenribex.central_auth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "citysnap";
  public static final String url_ca_issuer_config = ".well-known/openid-configuration";
  public static final String url_ca_auth = "connect/authorize";
  public static final String url_ca_token = "connect/token";
  public static final String url_ca_logout = "connect/endsession";
  public static final String url_jwt_token = "routes/res/consumer/user/token";
  public static final String url_ca_register = "api/register";
  public static final String url_create_user = "routes/res/consumer/user/create";
  public static final String BASE_CA_URL = "https://www.app-host.example";
  public static final String auth_domain = "https://auth.app-host.example";
  public static final String consumer_domain = "https://www.app-host.example";
  public static final String sign_in_redirect_uri = "com.example.www:/oidc/signin-callback";
  public static final String sign_out_redirect_uri = "com.example.www:/oidc/signout-callback";
  public static final String login_scopes = "openid profile email address phone offline_access";
  public static final String client_id = "YOUR_CLIENT_ID";
  public static final String secret_key = "YOUR_SECRET_KEY";
  public static final String version_code = "1";
  public static final String version_name = "1.0";
}
