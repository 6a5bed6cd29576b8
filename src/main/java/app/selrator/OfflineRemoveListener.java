/*
 * Outcome of removing one stored offline punch: success, or an error message.
 */
package app.selrator;

public interface OfflineRemoveListener {
    void onRemoved();

    void onRemoveError(String msg);
}
