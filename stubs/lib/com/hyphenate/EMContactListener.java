// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate;

public interface EMContactListener {
    void onContactDeleted(String username);
}
