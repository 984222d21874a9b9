package com.zenribex.messaging;

/** Where a conversation was started from, as numbers the server records. */
public final class ConversationTracking {
    private ConversationTracking() {
    }

    public enum ConversationCreateSource {
        CMAEndpoint(7);

        public final int sourceNumber;

        ConversationCreateSource(int sourceNumber) {
            this.sourceNumber = sourceNumber;
        }
    }
}
