// Stand-in for the card library's card view, written from ForumAccountFragment's calls.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout {
    private a_2 card;

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public a_2 getCard() {
        return card;
    }

    /** Shows the card's header, then one view per row; tapping a row calls its listener. */
    public void setCard(a_2 card) {
        this.card = card;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View header = inflater.inflate(card.header.layoutId, this, false);
        card.header.a(header);
        addView(header);
        for (final a_2.c_2 row : card.rows) {
            View view = card.a(row, inflater.inflate(card.d(), this, false));
            view.setOnClickListener(clicked -> {
                if (row.listener != null) row.listener.a(row);
            });
            addView(view);
        }
    }

    /** Replaces the card shown with another. */
    public void a(a_2 card) {
        setCard(card);
    }
}
