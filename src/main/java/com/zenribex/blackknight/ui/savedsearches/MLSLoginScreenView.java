package com.zenribex.blackknight.ui.savedsearches;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxrelay2.PublishRelay;
import com.zenribex.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The sign-in to an MLS account's vendor: user name and password. getResult emits what was typed
 * when Sign in is tapped; getConsumer takes the message to show (the prompt, or why a sign-in failed).
 */
public class MLSLoginScreenView extends LinearLayout {
  private final PublishRelay<Credentials> result = PublishRelay.create();
  private final TextView message;

  /** What the user typed. */
  public static class Credentials {
    public final String username;
    public final String password;

    public Credentials(String username, String password) {
      this.username = username;
      this.password = password;
    }
  }

  public MLSLoginScreenView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    inflate(context, R.layout.mls_login_screen_view, this);
    message = findViewById(R.id.mls_login_message);
    EditText username = findViewById(R.id.mls_login_username);
    EditText password = findViewById(R.id.mls_login_password);
    ((Button) findViewById(R.id.mls_login_button)).setOnClickListener(v ->
        result.accept(new Credentials(username.getText().toString(), password.getText().toString())));
  }

  public Consumer<String> getConsumer() {
    return message::setText;
  }

  public Observable<Credentials> getResult() {
    return result;
  }
}
