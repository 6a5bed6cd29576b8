/*
 * Outcome of saving, editing or deleting a stored offline punch.
 */
package app.selrator;

public interface SavePunchListener {
    void onSaveSuccess();
    void onSaveError(String msg);
}
