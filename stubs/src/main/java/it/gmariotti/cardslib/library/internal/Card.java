// Stand-in for the card library's card, written from ForumAccountFragment's calls.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
    protected Context mContext;
    public boolean flag;

    public Card(Context context) {
        mContext = context;
    }

    public void a(boolean flag) {
        this.flag = flag;
    }
}
