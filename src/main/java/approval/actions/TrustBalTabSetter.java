/*
 * Declares one callback that receives a String to set a tab from.
 */
package approval.actions;

public interface TrustBalTabSetter {

    void setTab(String resourceText);
}
