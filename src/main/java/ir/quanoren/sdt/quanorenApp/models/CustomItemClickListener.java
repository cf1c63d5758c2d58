/*
 * Callback for a tap on a list item, given the tapped view and its position.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
