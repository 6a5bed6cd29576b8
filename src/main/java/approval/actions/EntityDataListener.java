package approval.actions;

/**
 * Receivers get data as a plain Object and must check its type.
 */
public interface EntityDataListener {
    // Handle communication between two different entities
    void onEntityDataCommunication(String entityName, Object data);
}
