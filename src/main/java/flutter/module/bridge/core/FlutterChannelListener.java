package flutter.module.bridge.core;

/**
 * Receives the method-channel messages the Flutter module sends back to the native screen that
 * attached itself to FlutterModuleLauncher.
 */
public interface FlutterChannelListener {

    void onChannelMessage(String method, Object arguments);
}
