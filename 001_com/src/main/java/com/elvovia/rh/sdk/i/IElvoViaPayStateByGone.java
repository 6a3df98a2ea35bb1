package com.elvovia.rh.sdk.i;

/** Marker for the pay listeners collected by ElvoViaVSDK.setGoPay; no member is called. */
public interface IElvoViaPayStateByGone {
}
