// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

/** The content of a message; one subclass per message type. */
public abstract class EMMessageBody {
}
