// Stand-in for React Native's WritableMap: a map a native module fills to hand to JS.
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);
}
