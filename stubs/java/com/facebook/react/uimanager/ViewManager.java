// Stand-in for React Native's ViewManager: only the type (the element type of ReactPackage.createViewManagers); native views for JS cannot be rendered here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
