// Stand-in for the Getui push SDK's GTCmdMessage: the result of a command; the app only receives it as a parameter type and reads nothing from it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
