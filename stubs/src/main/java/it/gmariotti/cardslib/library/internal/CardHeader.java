// Stand-in for the card library's card header, written from ForumAccountFragment's calls.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class CardHeader {
    public final int layoutId;
    public String mTitle;

    public CardHeader(Context context, int layoutId) {
        this.layoutId = layoutId;
    }

    /** Binds the header view inflated from layoutId. */
    public void setupInnerViewElements(View view) {
    }
}
