package com.zenribex.messaging;

/** Starts a conversation with agents. */
public class ActivityStartConversationAgents extends ActivityStartConversationAbstract {
}
