/*
 * Inflates a list layout and asks apiFacade for the conversations. On the main thread it adds one
 * row per conversation, or shows the empty text when there are none. The subscription sits in a
 * CompositeDisposable that is cleared in onDestroyView, so a result arriving after the view is
 * gone is not delivered to it.
 */
package com.zenribex.messaging.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenribex.R;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.messaging.model.HsConversation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

/** The Messages tab: the signed-in user's conversations. */
public class ConversationListFragment extends HsFragment {
  /**
   * onDestroyView uses clear rather than dispose, so the same container accepts new subscriptions
   * when the view is created again.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  public static ConversationListFragment newInstance() {
    return new ConversationListFragment();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_conversation_list, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    LinearLayout list = view.findViewById(R.id.conversation_list);
    TextView empty = view.findViewById(R.id.conversation_empty);
    // observeOn moves the result to the main thread, where views may be touched. Errors are only
    // logged, and the list stays as it was.
    disposables.add(apiFacade.conversations()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(conversations -> {
          empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
          for (HsConversation c : conversations) {
            // The row is inflated with the list as parent but not attached, so its layout params
            // suit the LinearLayout. addView then attaches it.
            View row = getLayoutInflater().inflate(R.layout.row_conversation, list, false);
            ((TextView) row.findViewById(R.id.conversation_title)).setText(c.getTitle());
            ((TextView) row.findViewById(R.id.conversation_last_message)).setText(c.getLastMessage());
            list.addView(row);
          }
        }, Timber::d));
  }

  @Override
  public void onDestroyView() {
    disposables.clear();
    super.onDestroyView();
  }
}
