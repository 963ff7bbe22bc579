/*
 * Callback interface for delivering a typed result, errors, matches and completion.
 */
package org.melsatia;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(Throwable throwable);

    void onMatched(Match match);
    void onComplete();
}
