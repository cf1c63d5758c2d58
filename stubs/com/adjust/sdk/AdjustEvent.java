// Stand-in for the Adjust SDK (com.adjust.sdk, not served here): a plain local stand-in of the analytics service
// with only the members the app calls; it records what the app gives it and sends nothing anywhere.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
