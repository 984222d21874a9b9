package com.zenribex.agent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenribex.R;

/** Where an agent names the zip codes they work in. */
public class ZipCodesActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zip_codes);
  }
}
