// Stand-in for the card library's card view, written from ForumAccountFragment's calls.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.prototypes.CardWithList;

public class CardViewNative extends LinearLayout {
    private CardWithList card;

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CardWithList getCard() {
        return card;
    }

    /** Shows the card's header, then one view per row; tapping a row calls its listener. */
    public void setCard(CardWithList card) {
        this.card = card;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View header = inflater.inflate(card.header.layoutId, this, false);
        card.header.setupInnerViewElements(header);
        addView(header);
        for (final CardWithList.ListObject row : card.rows) {
            View view = card.setupChildView(row, inflater.inflate(card.getChildLayoutId(), this, false));
            view.setOnClickListener(clicked -> {
                if (row.listener != null) row.listener.onItemClick(row);
            });
            addView(view);
        }
    }

    /** Replaces the card shown with another. */
    public void replaceCard(CardWithList card) {
        setCard(card);
    }
}
