// Stand-in for the Getui push SDK's GTNotificationMessage: a notification message; the app only receives it as a parameter type and reads nothing from it.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
