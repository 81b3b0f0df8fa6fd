// Stand-in for the card library's card, written from ForumAccountFragment's calls.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
    protected Context mContext;

    public Card(Context context) {
        mContext = context;
    }

    /** The library's option; nothing here depends on it. */
    public void a(boolean option) {
    }
}
