// Stand-in for React Native's bridge Callback: a JS function handed to a native method; invoke passes the arguments back to JS (JS may be called back once).
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
