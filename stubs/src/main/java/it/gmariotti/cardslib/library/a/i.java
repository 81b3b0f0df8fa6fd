// Stand-in for the card library's card header, written from ForumAccountFragment's calls.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i {
    public final int layoutId;
    public String A;

    public i(Context context, int layoutId) {
        this.layoutId = layoutId;
    }

    /** Binds the header view inflated from layoutId. */
    public void a(View view) {
    }
}
