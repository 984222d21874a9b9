package com.zenribex.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenribex.R;
import com.zenribex.core.fragment.HsFragment;

/** The registration step that asks the new user to confirm the email sent to their address. */
public class NewUserCheckYourEmailFragment extends HsFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_check_your_email, container, false);
    ((TextView) root.findViewById(R.id.check_email_text)).setText(
        getString(com.zenribex.citysnap.R.string.check_your_email_sent_to, userManager.getMyUserDetails().getEmail()));
    return root;
  }
}
