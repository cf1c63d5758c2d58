// Stand-in for the Adjust SDK (com.adjust.sdk, not served here): a plain local stand-in of the analytics service
// with only the members the app calls; it records what the app gives it and sends nothing anywhere.
package com.adjust.sdk;

/** The outcome of tracking one event; this stand-in tracks nothing, so none is ever made. */
public class AdjustEventSuccess {
    public String eventToken;
}
