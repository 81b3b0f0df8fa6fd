// Stand-in for the card library's card with a list of rows, written from ForumAccountFragment's calls.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2 {
    public i header;
    public List<c_2> rows;

    public a_2(Context context) {
        super(context);
    }

    protected abstract i a();

    protected abstract void b();

    protected abstract List<c_2> c();

    /** Binds one row's view, inflated from d(). */
    public abstract View a(c_2 row, View view);

    public abstract int d();

    public void w() {
        header = a();
        b();
        rows = c();
    }

    public abstract static class c_2 {
        public d_2 listener;
    }

    public interface d_2 {
        void a(c_2 row);
    }

    public static class a_3 extends c_2 {
        public a_3(b_2 card) {
        }

        public void a(d_2 listener) {
            this.listener = listener;
        }
    }
}
