package org.melsatia;

/**
 * What ResultCallback.onMatched receives.
 */
public final class Match {
}
