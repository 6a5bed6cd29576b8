/*
 * Declares one no-argument callback, onExpenseTypeChange, for implementers to receive.
 */
package approval.actions;

public interface PunchChangeListener {
    void onExpenseTypeChange();
}
