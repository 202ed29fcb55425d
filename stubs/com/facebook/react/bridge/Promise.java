/* Stand-in for React Native (com.facebook.react): no JS engine or bundle runs here. */
package com.facebook.react.bridge;

/**
 * Answer of an asynchronous native method to JavaScript.
 */
public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}
