// Stand-in for the com.mindorks:placeholderview library (not served by any registry here),
// written from this app's callers.
package com.mindorks.placeholderview.listeners;

public interface ItemRemovedListener {
    void onItemRemoved(int count);
}
