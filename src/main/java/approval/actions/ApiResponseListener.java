package approval.actions;

/**
 * The response is a plain Object, so receivers must check its type before use.
 */
public interface ApiResponseListener {

    // To handle response availability in common listener
    void onResponseAvailableFromAPI(boolean available, Object response);
}
