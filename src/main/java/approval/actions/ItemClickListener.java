package approval.actions;

import android.view.View;

/**
 * Implementers must supply both overloads, since the interface declares both.
 */
public interface ItemClickListener {

    // Single item / action click
    void onRecycleViewItemClick(View view, int position);

    // Item click with an extra type value
    void onRecycleViewItemClick(View view, int position, int type);
}
