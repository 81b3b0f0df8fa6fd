// Stand-in for the card library's card with a list of rows, written from ForumAccountFragment's calls.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {
    public CardHeader header;
    public List<ListObject> rows;

    public CardWithList(Context context) {
        super(context);
    }

    protected abstract CardHeader initCardHeader();

    protected abstract void initCard();

    protected abstract List<ListObject> initChildren();

    /** Binds one row's view, inflated from getChildLayoutId(). */
    public abstract View setupChildView(ListObject row, View view);

    public abstract int getChildLayoutId();

    public void init() {
        header = initCardHeader();
        initCard();
        rows = initChildren();
    }

    public abstract static class ListObject {
        public OnItemClickListener listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ListObject row);
    }

    public static class DefaultListObject extends ListObject {
        /**
         * The card is ignored in this stub, unlike the card library, whose row keeps it as its
         * parent card.
         */
        public DefaultListObject(Card card) {
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }
}
