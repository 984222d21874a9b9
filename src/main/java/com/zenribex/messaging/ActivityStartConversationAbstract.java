/*
 * This base screen for starting a conversation is subclassed per audience. It shows the start
 * layout and pre-fills the message field from the TEXT intent extra.
 */
package com.zenribex.messaging;

import android.os.Bundle;
import android.widget.EditText;

import com.zenribex.R;
import com.zenribex.core.activity.HsActivity;

/** Starts a new conversation: the message field comes filled with the text it was given. */
public abstract class ActivityStartConversationAbstract extends HsActivity {
    public static final String TEXT = "text";
    public static final String CREATE_SOURCE = "create_source";

    @Override
    public boolean layoutMainMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_conversation);
        EditText message = findViewById(R.id.start_conversation_message);
        // With no TEXT extra, getStringExtra returns null and the field stays empty.
        message.setText(getIntent().getStringExtra(TEXT));
    }
}
