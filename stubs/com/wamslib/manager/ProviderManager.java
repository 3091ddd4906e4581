/*
 * Stand-in for the WAMS ad-mediation library's provider manager: the app-start interstitial's
 * source, which the app only passes back to WAMS.
 */
package com.wamslib.manager;

public class ProviderManager {
}
