/*
 * A callback a native screen implements to receive one message, given as a method name and its
 * arguments.
 */
package flutter.module.bridge.core;

/**
 * Receives the method-channel messages the Flutter module sends back to a native screen.
 */
public interface FlutterChannelListener {

    void onChannelMessage(String method, Object arguments);
}
