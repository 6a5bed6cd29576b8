/*
 * Declares one callback that passes an int position to its implementer.
 */
package approval.actions;

public interface BreakListCallback {

    void onBreakCountChanged(int position);
}
