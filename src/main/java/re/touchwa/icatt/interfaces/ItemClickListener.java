/*
 * Single callback reporting a tapped view and its item position.
 */
package re.touchwa.icatt.interfaces;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int position);

}
