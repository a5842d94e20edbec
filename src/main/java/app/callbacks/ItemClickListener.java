package app.callbacks;

import android.view.View;

/**
 * Listener for clicks on items
 */
public interface ItemClickListener {
    
    /**
     * Called when a view has been clicked
     *
     * @param view     The view that was clicked
     * @param position The position of the clicked item
     */
    void onItemClick(View view, int position);
    
}
