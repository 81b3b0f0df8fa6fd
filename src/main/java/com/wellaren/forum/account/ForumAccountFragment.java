/*
 * Shows a forum module's account screen as two cards, one of account actions and one of forum
 * tools, whose rows depend on the ForumSession loaded for the module id passed in the fragment
 * arguments. onActivityCreated loads the session, hides both card views and starts LoadCardsTask.
 * That task fills in missing module, user and credential state off the main thread, then builds
 * fresh AccountCard and ForumToolsCard instances and fades out the progress bar. The refresh menu
 * item, a result with request code 111 and a confirmed sign-out each start a new load, so the
 * cards are rebuilt from the shared session rather than edited in place. Row clicks and search
 * submissions open other forum activities with the same module id in "ARG_MODULE_ID".
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.fragment.BaseFragment;
import com.wellaren.model.forum.ForumSession;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yalla.sport.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener
{
    /**
     * Set in onCreate from the application context; the theme, account store and credential store
     * read throughout come from it, so it must be set before any view, menu or card code runs.
     */
    protected ApplicationContext app;
    /**
     * Read from the arguments in onActivityCreated, then passed as "ARG_MODULE_ID" to each
     * activity this screen opens and to every account store call.
     */
    protected long moduleId;
    /**
     * Kept so onQueryTextSubmit can collapse the search action view after opening search; it stays
     * null until the options menu has been created.
     */
    protected MenuItem searchItem = null;

    private SearchView searchView;
    /**
     * Shared by the menu, both cards and both tasks; it is loaded in onActivityCreated, so any
     * code that reads it before then sees null.
     */
    private ForumSession session;
    private CardViewNative accountCardView;
    private CardViewNative forumCardView;
    /**
     * Latest card load; onOptionsItemSelected checks its status so a second load is not started
     * while one is running.
     */
    private LoadCardsTask loadTask;

    /**
     * Asks for options menu callbacks so that the search and refresh items get added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        app = (ApplicationContext) getActivity().getApplicationContext();
    }

    /**
     * Picks the dark or light layout by comparing the theme's primary background color name with
     * "DARK"; any other value, including a different letter case, gets the light layout.
     */
    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
    {
        View view;
        if (app.theme.colors.PrimaryBgColor.equals("DARK"))
        {
            view = inflater.inflate(R.layout.forum_account_dark, null);
        }
        else
        {
            view = inflater.inflate(R.layout.forum_account_light, null);
        }

        return view;
    }

    /**
     * The card views are found through getActivity().findViewById rather than through this
     * fragment's view, so this has to run after the host activity exists. Both cards stay hidden
     * until the first load finishes, so the screen never shows empty cards.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);

        moduleId = getArguments().getLong("ARG_MODULE_ID");
        // Load session
        session = this.app.accountStore.loadModule(moduleId);

        // Init cards
        accountCardView = (CardViewNative) getActivity().findViewById(R.id.card_account);
        accountCardView.setVisibility(View.GONE);
        forumCardView = (CardViewNative) getActivity().findViewById(R.id.card_forum);
        forumCardView.setVisibility(View.GONE);

        // Load cards
        loadTask = new LoadCardsTask();
        loadTask.execute();
    }

    /**
     * Search is shown only when the session allows search or the user is signed in, and only when
     * the host is MainActivity, whose component is used to look up the searchable configuration.
     * Refresh and search icons are switched to white or black by ColorUtils.getContrastColor on
     * the action bar background so they stay readable; this recoloring happens only inside the
     * visible-search branch. The outer try logs any failure and leaves the menu inflated with
     * whatever was set up to that point.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.forum_browse_option_menu, menu);
        try
        {
            final MenuItem item = menu.findItem(R.id.menu_refresh);
            searchItem = menu.findItem(R.id.menu_search);
            if ((this.session.canSearch() || this.session.isSignedIn()) && getActivity() instanceof MainActivity)
            {
                searchItem.setVisible(true);
                searchView = (SearchView) searchItem.getActionView();
                // A failure while wiring the SearchView is logged here and does not stop the icons
                // below from being set.
                try
                {
                    // Set SearchView
                    searchView.setIconifiedByDefault(true);
                    searchView.setQueryHint(getString(R.string.search_hint));

                    SearchManager searchManager = (SearchManager) this.app.getSystemService(Context.SEARCH_SERVICE);
                    // getSystemService may return null; in that case the view runs without
                    // searchable info but still gets this fragment's listeners.
                    if (null != searchManager)
                    {
                        SearchableInfo searchable = searchManager.getSearchableInfo(getActivity().getComponentName());
                        searchView.setSearchableInfo(searchable);
                    }
                    searchView.setOnQueryTextListener(this);
                    searchView.setOnCloseListener(this);

                }
                catch (Exception ex)
                {
                    ErrorLogger.log(ex);
                }
                // Color.parseColor throws on a malformed theme color; the outer catch logs it and
                // the default icons are kept.
                if (ColorUtils.getContrastColor(Color.parseColor(this.app.theme.colors.ActionBarBgColor)) == Color.WHITE)
                {
                    item.setIcon(R.drawable.ic_refresh_white_24dp);
                    searchItem.setIcon(R.drawable.ic_search_white_24dp);
                }
                else
                {
                    item.setIcon(R.drawable.ic_refresh_black_24dp);
                    searchItem.setIcon(R.drawable.ic_search_black_24dp);
                }
            }
            else
            {
                searchItem.setVisible(false);
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Refresh starts a new LoadCardsTask only when there is none yet or the last one reports
     * FINISHED, so taps during a load are ignored instead of running two loads over the same
     * cards. Every item, refresh included, is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                if (loadTask == null
                        || loadTask.status == BackgroundTask.BackgroundTaskStatus.FINISHED) {
                    // create new loadTask
                    loadTask = new LoadCardsTask();
                    loadTask.execute();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 111 triggers a reload, and it does so for any result code, cancel
     * included; other request codes pass through untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111)
        {
            // create new loadTask
            loadTask = new LoadCardsTask();
            loadTask.execute();
        }
    }

    /**
     * Returning false leaves the SearchView's own close handling in place.
     */
    @Override
    public boolean onClose()
    {
        return false;
    }

    /**
     * Hands the raw query text and the module id to ForumSearchActivity, then collapses the search
     * action view so the bar closes; returning true tells the SearchView that the submit was
     * handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Open Search
        Intent intent = new Intent(app, ForumSearchActivity.class);
        intent.putExtra("ARG_MODULE_ID", moduleId);
        intent.putExtra("ARG_SEARCH_QUERY", query);
        app.startActivity(intent);
        searchItem.collapseActionView();
        return true;
    }

    /**
     * Returning false lets the SearchView handle text changes itself; nothing here filters as the
     * user types.
     */
    @Override
    public boolean onQueryTextChange(String newText)
    {
        return false;
    }

    /**
     * Loads in three steps: onPreExecute shows the progress bar, doInBackground runs loadData, and
     * onPostExecute rebuilds both cards. Each run creates new card objects, so the rows always
     * reflect the session as it is when the load ends.
     */
    private final class LoadCardsTask extends BackgroundTask {
        @Override
        protected void onPreExecute() {
            // Display progressbar
            try
            {
                // getView() is null before onCreateView and after the view is destroyed; the
                // resulting exception is logged and the load goes on without showing the progress
                // bar.
                ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);
            }
            catch (Exception ex)
            {
                ErrorLogger.log(ex);
            }
        }

        @Override
        protected Object doInBackground() {
            return loadData();
        }

        @Override
        protected void onPostExecute(Object result) {

            // The fragment may have been detached by the time loading ends; without this check,
            // getString in the card builders and getActivity lookups would fail.
            if (isAdded())
            {
                // Show cards
                AccountCard card = new AccountCard(app);
                // init() is called before the card is handed to its view, so the header and rows
                // are built from the session as it stands right now.
                card.init();
                if (accountCardView.getCard() == null) {
                    // Set card in the cardView
                    accountCardView.setCard(card);
                } else {
                    // Update card inside the cardView.
                    accountCardView.replaceCard(card);
                }
                accountCardView.setVisibility(View.VISIBLE);

                // Built right after the account card with the same set-or-replace pattern, so both
                // cards come from the same session state.
                ForumToolsCard toolsCard = new ForumToolsCard(app);
                toolsCard.init();
                if (forumCardView.getCard() == null) {
                    // Set card in the cardView
                    forumCardView.setCard(toolsCard);
                } else {
                    // Update card inside the cardView.
                    forumCardView.replaceCard(toolsCard);
                }
                forumCardView.setVisibility(View.VISIBLE);

                // Hide progressbar
                try
                {
                    // The view can be gone even while the fragment is still added; the fade is
                    // skipped in that case.
                    if (getView() != null)
                    {
                        final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
                        // The fade alone would leave the bar drawn at full opacity once it ends,
                        // so the listener hides it when the animation finishes.
                        animation.setAnimationListener(new HideProgressListener(progressBar));
                        progressBar.startAnimation(animation);
                    }
                }
                catch (Exception ex)
                {
                    ErrorLogger.log(ex);
                }
            }
        }

        /**
         * Fills in only what the session lacks: loadUser runs when session.module is null, and
         * loadSession runs when session.user is null. Before loadSession, the username and
         * password that credentialStore holds for this session are copied into accountStore, but
         * only when accountStore has no credentials, so existing ones are never overwritten.
         * Example: a session with both module and user set runs neither call and returns true. Any
         * exception is logged and reported as false.
         */
        private Boolean loadData() {
            try {
                if (session.module == null) {
                    app.accountStore.loadUser(moduleId);
                }

                if (session.user == null) {
                    if (!app.accountStore.hasCredentials()) {
                        String username = app.credentialStore.getUsername(session);
                        String password = app.credentialStore.getPassword(session);
                        app.accountStore.saveCredentials(username, password);
                    }

                    app.accountStore.loadSession(moduleId);
                }

            } catch (Exception ex) {
                ErrorLogger.log(ex);
                return false;
            }
            return true;
        }

        /**
         * Cancellation needs no cleanup in this task.
         */
        @Override
        protected void onCancelled() {
        }
    }

    // FORUM TOOLS
    public final class ForumToolsCard extends CardWithList {

        /**
         * Replaced on every call to initChildren(); it holds the rows of the latest list only.
         */
        private List<ListObject> items;

        /**
         * Forum tools card, built by LoadCardsTask with the application context; its strings are
         * read through ForumAccountFragment.this, so it is only built while the fragment is added.
         */
        public ForumToolsCard(Context context) {
            super(context);
        }

        /**
         * The header title is the forum string; imageUrl is not set here, so
         * setupInnerViewElements hides the header icon.
         */
        @Override
        protected CardHeader initCardHeader() {
            ForumToolsHeader header = new ForumToolsHeader(mContext);

            // Add Header values
            header.mTitle = ForumAccountFragment.this.getString(R.string.forum);

            return header;
        }

        @Override
        protected void initCard() {
            a(false);
        }

        /**
         * The People row needs a loaded module that is not restricted, plus either peopleEnabled
         * equal to "1" or a signed-in user; Statistics is always added after it. Example: a
         * loaded, unrestricted module with peopleEnabled "0" gives only Statistics when signed
         * out, and People then Statistics when signed in. A null module hides People whatever the
         * sign-in state.
         */
        @Override
        protected List<ListObject> initChildren() {
            items = new ArrayList<ListObject>();

            ForumSession forumSession = ForumAccountFragment.this.session;
            // People is shown when the module allows it, or when signed in
            if (forumSession.module != null && !forumSession.isRestricted()
                    && ((forumSession.module.peopleEnabled != null && forumSession.module.peopleEnabled.equals("1"))
                    || forumSession.isSignedIn()))
            {
                ForumToolItem item = new ForumToolItem(this);
                item.label = ForumAccountFragment.this.getString(R.string.people);
                item.action = "PEOPLE";
                item.iconRes =  R.drawable.ic_group_grey600_48dp;
                items.add(item);
            }

            ForumToolItem item = new ForumToolItem(this);
            item.label = ForumAccountFragment.this.getString(R.string.statistics);
            item.action = "STATISTICS";
            item.iconRes =  R.drawable.ic_view_list_grey600_18dp;
            items.add(item);

            return items;
        }

        
        /**
         * Called for each row with its inflated child layout; the row is cast to ForumToolItem, so
         * only such items may be added to this card. initChildren sets no value, so the value text
         * is empty.
         */
        @Override
        public View setupChildView(ListObject row, View view) {
            TextView row_label = (TextView) view.findViewById(R.id.row_label);
            TextView row_value = (TextView) view.findViewById(R.id.row_value);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);

            ForumToolItem item = (ForumToolItem) row;
            
            row_label.setText(item.label);
            row_value.setText(item.value);
            icon.setImageResource(item.iconRes);

            // Every row icon gets the same tint with alpha 200 of 255, so the grey icon resources
            // are recolored alike in both themes.
            icon.setColorFilter(Color.argb(200, 60, 178, 239));
            
            return view;
        }

        /**
         * Uses the same "DARK" test as onCreateView, so the rows match the screen's layout.
         */
        @Override
        public int getChildLayoutId() {
            return app.theme.colors.PrimaryBgColor.equals("DARK") ? R.layout.forum_account_cardwithlist_item_dark : R.layout.forum_account_cardwithlist_item_light;
        }

        //FORUM TOOL ITEM
        public final class ForumToolItem extends DefaultListObject {
            public String label;
            public String value;
            public int iconRes;
            /**
             * Matched by exact, case-sensitive string comparison in the click listener, so every
             * item needs one set before it can be clicked.
             */
            public String action;

            /**
             * Each item registers its own click listener that dispatches on action: "STATISTICS"
             * and "PEOPLE" open their activities with the module id, and any other action does
             * nothing.
             */
            public ForumToolItem(Card parentCard)
            {
                super(parentCard);

                setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(ListObject row) {
                        ForumToolItem item = (ForumToolItem) row;

                        if (item.action.equals("STATISTICS"))
                        {
                            Intent intent = new Intent(app, ForumStatisticsActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            app.startActivity(intent);
                        }
                        else if (item.action.equals("PEOPLE"))
                        {
                            Intent intent = new Intent(app, ForumPeopleActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            app.startActivity(intent);
                        }
                    }
                });
            }
        }

        //FORUM TOOLS HEADER
        public final class ForumToolsHeader extends CardHeader {

            /**
             * A null or empty value hides the header icon instead of loading an image.
             */
            public String imageUrl;

            public ForumToolsHeader(Context context)
            {
                super(context, R.layout.forum_account_cardwithlist_header_main);
            }

            /**
             * Each of the view, the icon and the title view is checked before use, so a header
             * layout that lacks one still binds. An image load failure, such as a URL that cannot
             * be parsed, is logged and the title is still set.
             */
            @Override
            public void setupInnerViewElements(View view)
            {
                if (view == null) return;

                SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
                if (icon != null)
                {
                    if (TextUtils.isEmpty(imageUrl))
                    {
                        icon.setVisibility(View.GONE);
                    }
                    else
                    {
                        try {
                            // Thumbnail
                            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                                            .build());
                            // Passing the icon's current controller lets Fresco reuse it rather
                            // than build a new one on each bind.
                            icon.setController(controllerBuilder
                                    .a(false).setOldController(icon.getController()).build());
                        } catch (Exception ex) {
                            ErrorLogger.log(ex);
                        }
                    }

                }

                // Configura titleTextView
                TextView titleTextView = (TextView) view.findViewById(R.id.card_header_title);
                if (titleTextView != null)
                {
                    titleTextView.setText(mTitle);
                    // The title color follows the same "DARK" test as the layouts.
                    if (app.theme.colors.PrimaryBgColor.equals("DARK"))
                    {
                        titleTextView.setTextColor(app.getResources().getColor(R.color.theme_dark_title));
                    }
                    else
                    {
                        titleTextView.setTextColor(app.getResources().getColor(R.color.theme_light_title));
                    }
                }
            }

        }
    }


    // ACCOUNT
    public final class AccountCard extends CardWithList {

        /**
         * Replaced on each initChildren call, like the tools card's list.
         */
        private List<ListObject> items;

        /**
         * Account actions card built by LoadCardsTask; its header and rows read the fragment's
         * session at build time.
         */
        public AccountCard(Context context) {
            super(context);
        }

        /**
         * The header shows the user's name and avatar only when the user is signed in and has a
         * non-empty userName; otherwise it shows the account string and leaves avatarUrl unset, so
         * the default avatar is drawn.
         */
        @Override
        protected CardHeader initCardHeader() {
            AccountHeader header = new AccountHeader(mContext);

            // Add Header values
            if (ForumAccountFragment.this.session.isSignedIn() && !TextUtils.isEmpty(ForumAccountFragment.this.session.user.userName))
            {
                header.mTitle = ForumAccountFragment.this.session.user.userName;
                header.avatarUrl = ForumAccountFragment.this.session.user.avatarUrl;
            }
            else
            {
                header.mTitle = ForumAccountFragment.this.getString(R.string.account);
            }

            return header;
        }

        @Override
        protected void initCard() {
            a(false);
        }

        /**
         * Rows come in a fixed order: Sign in, Sign up, Messages, Conversations, Profile, Sign
         * out. When signed out, Sign in is added, plus Sign up when the module is loaded and
         * signUpEnabled is "1". When signed in, Messages is added if canMessage, Conversations if
         * canConversation, then Profile and Sign out. Example: a signed-in user who can message
         * but not converse gets Messages, Profile and Sign out.
         */
        @Override
        protected List<ListObject> initChildren() {
            items = new ArrayList<ListObject>();

            if (!ForumAccountFragment.this.session.isSignedIn())
            {
                AccountItem item = new AccountItem(this);
                item.label = ForumAccountFragment.this.getString(R.string.sign_in);
                item.action = "SIGNIN";
                item.iconRes = R.drawable.ic_person_grey600_18dp;
                items.add(item);
            }

            if (!ForumAccountFragment.this.session.isSignedIn()
                    && ForumAccountFragment.this.session.module != null
                    && ForumAccountFragment.this.session.module.signUpEnabled != null
                    && ForumAccountFragment.this.session.module.signUpEnabled.equals("1"))
            {
                AccountItem item = new AccountItem(this);
                item.label = ForumAccountFragment.this.getString(R.string.sign_up);
                item.action = "SIGNUP";
                item.iconRes = R.drawable.ic_person_grey600_18dp;
                items.add(item);
            }

            if (ForumAccountFragment.this.session.isSignedIn() && ForumAccountFragment.this.session.canMessage())
            {
                AccountItem item = new AccountItem(this);
                item.label = ForumAccountFragment.this.getString(R.string.messages);
                item.action = "MESSAGE";
                item.iconRes = R.drawable.ic_message_grey600_18dp;
                items.add(item);
            }

            if (ForumAccountFragment.this.session.isSignedIn() && ForumAccountFragment.this.session.canConversation())
            {
                AccountItem item = new AccountItem(this);
                item.label = ForumAccountFragment.this.getString(R.string.conversations);
                item.action = "CONVERSATION";
                item.iconRes = R.drawable.ic_message_grey600_18dp;
                items.add(item);
            }

            if (ForumAccountFragment.this.session.isSignedIn())
            {
                AccountItem item = new AccountItem(this);
                item.label = ForumAccountFragment.this.getString(R.string.profile);
                item.action = "PROFILE";
                item.iconRes = R.drawable.ic_account_circle_grey600_48dp;
                items.add(item);
            }

            if (ForumAccountFragment.this.session.isSignedIn())
            {
                AccountItem item = new AccountItem(this);
                item.label = ForumAccountFragment.this.getString(R.string.sign_out);
                item.action = "SIGNOUT";
                item.iconRes = R.drawable.ic_person_grey600_18dp;
                items.add(item);
            }

            return items;
        }


        /**
         * Rows are cast to AccountItem, so this card must hold only such items; value is not set
         * by initChildren, so that text stays empty.
         */
        @Override
        public View setupChildView(ListObject row, View view) {
            TextView row_label = (TextView) view.findViewById(R.id.row_label);
            TextView row_value = (TextView) view.findViewById(R.id.row_value);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);

            AccountItem item = (AccountItem) row;

            row_label.setText(item.label);
            row_value.setText(item.value);
            icon.setImageResource(item.iconRes);

            icon.setColorFilter(Color.argb(200, 60, 178, 239));

            return view;
        }

        @Override
        public int getChildLayoutId() {
            return app.theme.colors.PrimaryBgColor.equals("DARK") ? R.layout.forum_account_cardwithlist_item_dark : R.layout.forum_account_cardwithlist_item_light;
        }

        //ACCOUNT ITEM
        public final class AccountItem extends DefaultListObject {
            public String label;
            public String value;
            public int iconRes;
            /**
             * Chooses the branch in the click listener by exact string match.
             */
            public String action;

            /**
             * The click listener dispatches on action. Most actions open an activity through the
             * application context with the module id. "SIGNIN" and "SIGNUP" instead call the host
             * activity's startActivityForResult with request codes 3 and 7, so their results are
             * delivered to the host activity's onActivityResult. Unmatched actions do nothing.
             */
            public AccountItem(Card parentCard)
            {
                super(parentCard);

                setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(ListObject row) {
                        AccountItem item = (AccountItem) row;

                        if (item.action.equals("MESSAGE"))
                        {
                            Intent intent = new Intent(app, ForumMessageActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            app.startActivity(intent);
                        }
                        else if (item.action.equals("CONVERSATION"))
                        {
                            Intent intent = new Intent(app, ForumConversationActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            app.startActivity(intent);
                        }
                        else if (item.action.equals("SETTINGS"))
                        {
                            Intent intent = new Intent(app, ForumSettingsActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            app.startActivity(intent);
                        }
                        else if (item.action.equals("PEOPLE"))
                        {
                            Intent intent = new Intent(app, ForumPeopleActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            app.startActivity(intent);
                        }
                        else if (item.action.equals("PROFILE"))
                        {
                            // Profile reads the user's name and id from session.user, so the
                            // signed-in state is checked again here, since the user may have been
                            // cleared after the rows were built.
                            if (ForumAccountFragment.this.session.isSignedIn())
                            {
                                Intent intent = new Intent(app, ForumProfileActivity.class);
                                intent.putExtra("ARG_MODULE_ID", moduleId);
                                intent.putExtra("ARG_USER_NAME", session.user.userName);
                                intent.putExtra("ARG_USER_ID", session.user.userId);
                                app.startActivity(intent);
                            }
                        }
                        else if (item.action.equals("SIGNIN"))
                        {
                            Intent intent = new Intent(app, ForumSignInActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            getActivity().startActivityForResult(intent, 3);
                        }
                        else if (item.action.equals("SIGNUP"))
                        {
                            Intent intent = new Intent(app, ForumSignUpActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            getActivity().startActivityForResult(intent, 7);
                        }
                        else if (item.action.equals("SIGNOUT"))
                        {
                            // Sign-out runs only after the user confirms; "no" just dismisses the
                            // dialog.
                            new AlertDialog.Builder(getActivity())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setMessage(getString(R.string.sign_out_prompt))
                                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // session.user is cleared first so that the reload
                                            // below builds the signed-out rows; the credentials
                                            // stored for this session are cleared before the
                                            // background sign-out starts.
                                            session.user = null;
                                            app.credentialStore.setUsername(session, null);
                                            app.credentialStore.setPassword(session, null);
                                            // The sign-out task runs in the background while the
                                            // screen refreshes at once, without waiting for it to
                                            // finish.
                                            new SignOutTask().execute();

                                            // A MainActivity host shows a new account screen; any
                                            // other host gets its cards reloaded here.
                                            if (getActivity() instanceof MainActivity)
                                            {
                                                MainActivity activity = (MainActivity)getActivity();
                                                activity.refresh();
                                            }
                                            else
                                            {
                                                loadTask = new LoadCardsTask();
                                                loadTask.execute();
                                            }
                                        }
                                    }).setNegativeButton(getString(R.string.no), null).show();
                        }
                    }
                });
            }
        }

        //ACCOUNT HEADER
        public final class AccountHeader extends CardHeader {

            /**
             * A null or empty value selects the theme's default avatar drawable.
             */
            public String avatarUrl;

            public AccountHeader(Context context)
            {
                super(context, R.layout.forum_account_cardwithlist_header_main);
            }

            /**
             * Every path with an avatar view sets a controller, either for a bundled default
             * avatar chosen by the "DARK" test or for the parsed avatarUrl; a failure is logged
             * and the title is still set.
             */
            @Override
            public void setupInnerViewElements(View view)
            {
                if (view == null) return;

                SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
                if (avatar != null)
                {
                    try {
                        if (TextUtils.isEmpty(avatarUrl))
                        {
                            PipelineDraweeControllerBuilder controllerBuilder;
                            if (app.theme.colors.PrimaryBgColor.equals("DARK"))
                            {
                                // Thumbnail
                                controllerBuilder = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_dark)
                                                .build());
                            }
                            else
                            {
                                // Thumbnail
                                controllerBuilder = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_light)
                                                .build());
                            }
                            avatar.setController(controllerBuilder
                                    .a(false).setOldController(avatar.getController()).build());
                        }
                        else
                        {
                            // Thumbnail
                            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl))
                                            .build());
                            avatar.setController(controllerBuilder
                                    .a(false).setOldController(avatar.getController()).build());
                        }
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }

                }

                // Configura titleTextView
                TextView titleTextView = (TextView) view.findViewById(R.id.card_header_title);
                // The title text and color are set the same way as in the tools header.
                if (titleTextView != null)
                {
                    titleTextView.setText(mTitle);
                    if (app.theme.colors.PrimaryBgColor.equals("DARK"))
                    {
                        titleTextView.setTextColor(app.getResources().getColor(R.color.theme_dark_title));
                    }
                    else
                    {
                        titleTextView.setTextColor(app.getResources().getColor(R.color.theme_light_title));
                    }
                }
            }

        }
    }

    /**
     * Has no UI work: the background step calls accountStore.signOut for the module, then clears
     * the account store's username and password fields.
     */
    private final class SignOutTask extends BackgroundTask {
        private boolean loaded;

        @Override
        protected void onPreExecute() {
        }

        /**
         * The username and password fields are cleared only after signOut returns; the call's
         * result goes into loaded.
         */
        @Override
        protected Object doInBackground() {
            loaded = app.accountStore.signOut(moduleId);
            app.accountStore.username = null;
            app.accountStore.password = null;
            return null;
        }

        /**
         * Returns early when the fragment is no longer added; an exception from that check is
         * logged.
         */
        @Override
        protected void onPostExecute(Object result) {
            try {
                if (ForumAccountFragment.this.isAdded() == false) {
                    return;
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * A view animation only changes how the bar is drawn, so without this listener the bar would
     * appear again at full opacity when the fade ends.
     */
    final class HideProgressListener implements Animation.AnimationListener {   
        private ProgressBar progressBar;
        
        public HideProgressListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }
        
        @Override
        public void onAnimationStart(Animation animation) 
        {

        }
        
        @Override
        public void onAnimationRepeat(Animation animation) 
        {

        }
        
        @Override
        public void onAnimationEnd(Animation animation) 
        {
             // GONE rather than INVISIBLE also frees the bar's space in the layout.
             progressBar.setVisibility(View.GONE);
        }
            
    }
}
