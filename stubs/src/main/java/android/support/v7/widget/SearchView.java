// Stand-in for the support library's SearchView: hands everything on to the platform's SearchView,
// whose OnQueryTextListener and OnCloseListener it carries as its own nested types.
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
