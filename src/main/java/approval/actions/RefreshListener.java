package approval.actions;

/**
 * Implemented by the context given to both approval callbacks, which cast it.
 */
public interface RefreshListener {
    // Called after a bulk approval succeeds so the listener can refresh
    void refreshApprovals();
}
