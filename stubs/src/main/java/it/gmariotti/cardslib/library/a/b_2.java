// Stand-in for the card library's card, written from ForumAccountFragment's calls.
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {
    protected Context v;
    public boolean flag;

    public b_2(Context context) {
        v = context;
    }

    public void a(boolean flag) {
        this.flag = flag;
    }
}
