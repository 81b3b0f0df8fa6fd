/*
 * Robolectric tests that start MainActivity, wait for its background loads, then read and tap the
 * account screen's cards by label, checking the rows, the screens they open and the credentials
 * that are stored. Each test shares one application object, whose forum module and stores live for
 * that test, so tests change flags on app.forumModule and then refresh. settle() is the sync
 * point: it queues a marker behind pending BackgroundTasks on AsyncTask's serial executor and
 * drains the main looper, twice. Sign in and sign up forms are built from the intent the screen
 * started, and their result is fed back through receiveResult.
 */
package com.wellaren.activity;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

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
import com.wellaren.forum.account.ForumAccountFragment;
import com.wellaren.model.forum.ForumSession;
import com.yalla.sport.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts MainActivity and uses the account screen as a person would. */
@RunWith(RobolectricTestRunner.class)
public class ForumAccountTest {
    /**
     * The running app built by Robolectric, whose onCreate has already read settings.json and
     * created the stores.
     */
    private final ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
    /**
     * loadModule hands back the same session object for a module each time, so this reference sees
     * every sign in and sign out the screen makes.
     */
    private final ForumSession session = app.accountStore.loadModule(app.forumModule.id);

    @Test
    public void accountScreenShowsBothCardsInTheThemesLayoutAfterTheFirstLoad() throws Exception {
        // The fragment is expected to paint its root view #212121 when the primary background is
        // set to "DARK", as asserted below.
        app.theme.colors.PrimaryBgColor = "DARK";
        // The gate occupies the serial executor, so the account load queued behind it cannot run
        // until countDown, letting the test see the screen mid-load.
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        });
        // setup() runs create, start and resume, so the fragment is attached and its load is
        // queued behind the gate.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.forumModule.id, fragment(main).getArguments().getLong("ARG_MODULE_ID"));
        assertEquals(Color.parseColor("#212121"), ((ColorDrawable) fragment(main).getView().getBackground()).getColor());
        // While loading, only the progress view shows and both cards stay gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_account).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_forum).getVisibility());

        // Releasing the gate lets the queued load run. settle waits for it and its follow-up, and
        // idleFor advances the main clock one second so any delayed main-thread work also runs.
        gate.countDown();
        settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_account).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_forum).getVisibility());
    }

    @Test
    public void accountRowsFollowTheSessionAndTheModulesSettings() throws Exception {
        // With no user, the account card holds its header plus Sign in and Sign up.
        MainActivity main = start();
        assertEquals(asList("Account", "Sign in", "Sign up"), card(main, R.id.card_account));
        // The screen reads the flag only when it rebuilds, so a change to the shared module object
        // needs a refresh to show.
        app.forumModule.signUpEnabled = "0";
        refresh(main);
        assertEquals(asList("Account", "Sign in"), card(main, R.id.card_account));

        // A fresh activity with saved credentials signs in on load, so the header becomes the user
        // name and the signed-in rows appear.
        main = startSignedIn("ann");
        assertEquals(asList("ann", "Messages", "Conversations", "Profile", "Sign out"), card(main, R.id.card_account));
        // Child 0 is the header; its icon is expected to come from the light default avatar
        // drawable.
        ImageView avatar = ((ViewGroup) main.findViewById(R.id.card_account)).getChildAt(0).findViewById(R.id.card_header_ico);
        assertEquals(R.drawable.default_avatar_light, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Turning off messages and conversations removes those two rows but keeps Profile and Sign
        // out.
        app.forumModule.messageEnabled = "0";
        app.forumModule.conversationEnabled = "0";
        refresh(main);
        assertEquals(asList("ann", "Profile", "Sign out"), card(main, R.id.card_account));
    }

    @Test
    public void peopleShowsWhenEnabledOrSignedInAndNeverWhenRestricted() throws Exception {
        // Signed out, the People row follows peopleEnabled.
        MainActivity main = start();
        assertEquals(asList("Forum", "People", "Statistics"), card(main, R.id.card_forum));
        app.forumModule.peopleEnabled = "0";
        refresh(main);
        assertEquals(asList("Forum", "Statistics"), card(main, R.id.card_forum));

        // peopleEnabled is still "0" from above, yet a signed-in user sees People; only restricted
        // set to "1" hides it again.
        main = startSignedIn("ann");
        assertEquals(asList("Forum", "People", "Statistics"), card(main, R.id.card_forum));
        app.forumModule.restricted = "1";
        refresh(main);
        assertEquals(asList("Forum", "Statistics"), card(main, R.id.card_forum));
    }

    @Test
    public void savedCredentialsSignInOnLoadUnlessTheAccountStoreHoldsOthers() throws Exception {
        // The store already holds another pair, so the load signs in with it instead of the saved
        // one, the forum refuses, and the session stays signed out.
        app.accountStore.saveCredentials("ann", "wrong");
        MainActivity main = startSignedIn("ann");
        assertFalse(session.isSignedIn());

        // With the store's pair cleared, the refresh falls back to the saved credentials and signs
        // in.
        app.accountStore.saveCredentials(null, null);
        refresh(main);
        assertEquals("ann", session.user.userName);
        assertEquals("ann", card(main, R.id.card_account).get(0));
    }

    @Test
    public void signInRefusesAWrongPasswordThenSignsInAndRefreshes() throws Exception {
        // The account already exists on the forum, so only the password decides the outcome.
        app.accountStore.signUp("ann", "secret");
        MainActivity main = start();
        tap(main, R.id.card_account, "Sign in");
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // 3 is the request code for which MainActivity's onActivityResult shows a new account
        // screen.
        assertEquals(3, request.requestCode);
        Activity form = Robolectric.buildActivity(ForumSignInActivity.class, request.intent).setup().get();

        // submit types, clicks and settles, so the task's result has reached the form before the
        // asserts.
        submit(form, "ann", "wrong");
        // A refused sign in shows the message, leaves the form open and leaves the shared session
        // without a user.
        assertEquals(app.getString(R.string.sign_in_refused), ((TextView) form.findViewById(R.id.error)).getText().toString());
        assertFalse(form.isFinishing());
        assertFalse(session.isSignedIn());

        submit(form, "ann", "secret");
        // On success the form finishes and the user name is persisted under the session's module.
        assertTrue(form.isFinishing());
        assertEquals("ann", app.credentialStore.getUsername(session));
        // The form's result code, RESULT_OK, goes back to MainActivity under request 3; its fresh
        // account screen then loads and shows the user.
        shadowOf(main).receiveResult(request.intent, shadowOf(form).getResultCode(), null);
        settle();
        assertEquals("ann", card(main, R.id.card_account).get(0));
    }

    @Test
    public void signUpRefusesAnEmptyOrTakenNameAndSignsANewOneIn() throws Exception {
        MainActivity main = start();
        tap(main, R.id.card_account, "Sign up");
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // 7 is the sign up request code, the other one MainActivity reloads on.
        assertEquals(7, request.requestCode);
        Activity form = Robolectric.buildActivity(ForumSignUpActivity.class, request.intent).setup().get();

        // An empty name is refused at the register step, so the sign-up message shows instead of
        // the sign-in one.
        submit(form, "", "secret");
        assertEquals(app.getString(R.string.sign_up_refused), ((TextView) form.findViewById(R.id.error)).getText().toString());
        submit(form, "bob", "secret");
        assertTrue(form.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(form).getResultCode(), null);
        settle();
        assertEquals("bob", card(main, R.id.card_account).get(0));

        // A second form reusing the same intent tries the now-taken name and is refused without
        // finishing.
        Activity again = Robolectric.buildActivity(ForumSignUpActivity.class, request.intent).setup().get();
        submit(again, "bob", "other");
        assertEquals(app.getString(R.string.sign_up_refused), ((TextView) again.findViewById(R.id.error)).getText().toString());
        assertFalse(again.isFinishing());
    }

    @Test
    public void signOutAsksFirstAndOnYesClearsTheUserAndCredentials() throws Exception {
        MainActivity main = startSignedIn("ann");
        tap(main, R.id.card_account, "Sign out");
        // The negative button dismisses the prompt and keeps the user signed in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("ann", card(main, R.id.card_account).get(0));

        tap(main, R.id.card_account, "Sign out");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt shows sign_out_prompt; the positive button signs out and clears both the
        // persisted user name and the store's in-memory one.
        assertEquals(app.getString(R.string.sign_out_prompt), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(asList("Account", "Sign in", "Sign up"), card(main, R.id.card_account));
        assertNull(app.credentialStore.getUsername(session));
        assertNull(app.accountStore.username);

        // The same sign out is checked with the account fragment hosted by a plain Activity that
        // is given only ARG_MODULE_ID.
        saveAccount("ann");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putLong("ARG_MODULE_ID", app.forumModule.id);
        Fragment account = new ForumAccountFragment();
        account.setArguments(arguments);
        // Placed in android.R.id.content as MainActivity does; settle lets its load finish before
        // the tap.
        host.getFragmentManager().beginTransaction().replace(android.R.id.content, account).commit();
        settle();
        tap(host, R.id.card_account, "Sign out");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(asList("Account", "Sign in", "Sign up"), card(host, R.id.card_account));
    }

    @Test
    public void rowsOpenTheForumScreensForTheModule() throws Exception {
        MainActivity main = startSignedIn("ann");
        // Each row lists the card, the row label, the screen class expected and the title
        // expected. Every title comes from the manifest except Profile's, which is the user name
        // passed as ARG_USER_NAME.
        Object[][] rows = {
            {R.id.card_account, "Messages", ForumMessageActivity.class, "Messages"},
            {R.id.card_account, "Conversations", ForumConversationActivity.class, "Conversations"},
            {R.id.card_account, "Profile", ForumProfileActivity.class, "ann"},
            {R.id.card_forum, "People", ForumPeopleActivity.class, "People"},
            {R.id.card_forum, "Statistics", ForumStatisticsActivity.class, "Statistics"},
        };
        for (Object[] row : rows) {
            tap(main, (Integer) row[0], (String) row[1]);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) row[2]).getName(), intent.getComponent().getClassName());
            // Every screen gets the module id; -1 as the default would mark a missing extra.
            assertEquals(app.forumModule.id, intent.getLongExtra("ARG_MODULE_ID", -1));
            Activity screen = Robolectric.buildActivity(((Class<? extends Activity>) row[2]), intent).setup().get();
            assertEquals(row[3], screen.getTitle().toString());
        }
        tap(main, R.id.card_account, "Profile");
        // Profile also carries the signed-in user's numeric id as ARG_USER_ID.
        assertEquals(session.user.userId, shadowOf(app).getNextStartedActivity().getLongExtra("ARG_USER_ID", -1));
        // Settings has no row on these cards, so it is built without an intent to check its
        // manifest title.
        assertEquals("Settings", Robolectric.buildActivity(ForumSettingsActivity.class).setup().get().getTitle().toString());
    }

    @Test
    public void searchShowsWhenTheSessionCanSearchOrIsSignedInAndOpensTheQuery() throws Exception {
        MainActivity main = start();
        MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.menu_search);
        // With searchEnabled on, the item shows; submitting "goal" opens the search screen for the
        // module and collapses the action view.
        assertTrue(search.isVisible());
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("goal", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.forumModule.id, intent.getLongExtra("ARG_MODULE_ID", -1));
        assertEquals("goal", intent.getStringExtra("ARG_SEARCH_QUERY"));
        assertFalse(search.isActionViewExpanded());

        // With searching off, the item hides for a signed-out screen but still shows for a
        // signed-in one.
        app.forumModule.searchEnabled = "0";
        assertFalse(shadowOf(start()).getOptionsMenu().findItem(R.id.menu_search).isVisible());
        assertTrue(shadowOf(startSignedIn("ann")).getOptionsMenu().findItem(R.id.menu_search).isVisible());
    }

    @Test
    public void menuIconsAreWhiteOnADarkActionBarAndBlackOnALightOne() throws Exception {
        // The action bar colour from settings.json is expected to give white icons.
        Menu menu = shadowOf(start()).getOptionsMenu();
        assertEquals(R.drawable.ic_search_white_24dp, shadowOf(menu.findItem(R.id.menu_search).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());

        // #FFEB3B weighs 0.299*255 + 0.587*235 + 0.114*59, about 220.9, by ColorUtils' weights, at
        // least 128, so black icons are expected.
        app.theme.colors.ActionBarBgColor = "#FFEB3B";
        menu = shadowOf(start()).getOptionsMenu();
        assertEquals(R.drawable.ic_search_black_24dp, shadowOf(menu.findItem(R.id.menu_search).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_refresh_black_24dp, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
    }

    @Test
    public void refreshReloadsTheCardsButStartsNoSecondLoadWhileOneRuns() throws Exception {
        MainActivity main = start();
        // Credentials are saved after the first load, so only a reload can show the user.
        saveAccount("ann");
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        Object load = loadTask(main);
        // A second refresh while the first load is pending must leave the same task object in
        // place, meaning no second load started.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        assertSame(load, loadTask(main));
        settle();
        assertEquals("ann", card(main, R.id.card_account).get(0));
    }

    @Test
    public void onlyAResultForRequest111ReloadsTheCards() throws Exception {
        MainActivity main = start();
        saveAccount("ann");
        // Called on the fragment directly: request 5 changes nothing, while 111 with RESULT_OK
        // reloads and shows the saved user.
        fragment(main).onActivityResult(5, Activity.RESULT_OK, null);
        settle();
        assertEquals("Account", card(main, R.id.card_account).get(0));
        fragment(main).onActivityResult(111, Activity.RESULT_OK, null);
        settle();
        assertEquals("ann", card(main, R.id.card_account).get(0));
    }

    /** Signs an account up on the forum and keeps its credentials, as an earlier run would have. */
    private void saveAccount(String name) {
        app.accountStore.signUp(name, "secret");
        // The keys use session.module.id, the app's module, so the next load of that module finds
        // them.
        app.credentialStore.setUsername(session, name);
        app.credentialStore.setPassword(session, "secret");
    }

    private MainActivity startSignedIn(String name) throws InterruptedException {
        // Saves first, so the very first load finds the credentials.
        saveAccount(name);
        return start();
    }

    private static MainActivity start() throws InterruptedException {
        // Builds and resumes, then settles so the first load has shown its cards.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static void refresh(MainActivity main) throws InterruptedException {
        // Taps the options menu's refresh item and waits for the reload it starts.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        settle();
    }

    /** Waits for the BackgroundTasks started so far and for those that what they post starts. */
    private static void settle() throws InterruptedException {
        // Two rounds: the first waits for tasks already queued and runs what they post to the main
        // thread; the second catches tasks those posts started. The 10-second wait fails the test
        // rather than hanging it.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // The executor is serial, so this marker runs only after every task queued before it.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // idle runs each onPostExecute and anything else posted to the main looper.
            shadowOf(getMainLooper()).idle();
        }
    }

    private static Fragment fragment(MainActivity main) {
        // Whatever fragment sits in android.R.id.content now; call again after a refresh rather
        // than keeping an old result.
        return main.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static Object loadTask(MainActivity main) throws ReflectiveOperationException {
        // loadTask is a private field of the fragment, so it is read by reflection.
        Field field = fragment(main).getClass().getDeclaredField("loadTask");
        field.setAccessible(true);
        return field.get(fragment(main));
    }

    /** The card's header title, then the label of each row. */
    private static List<String> card(Activity activity, int cardId) {
        ViewGroup card = activity.findViewById(cardId);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < card.getChildCount(); i++) {
            // Every child after the first must hold a row_label view, or the cast and getText fail
            // with an exception.
            int id = i == 0 ? R.id.card_header_title : R.id.row_label;
            texts.add(((TextView) card.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void tap(Activity activity, int cardId, String label) {
        ViewGroup card = activity.findViewById(cardId);
        // The label is the failure message, so a missing row names itself.
        assertTrue(label, card(activity, cardId).contains(label));
        // The label's index in card() counts the header too, so it matches the child index.
        card.getChildAt(card(activity, cardId).indexOf(label)).performClick();
    }

    private static void submit(Activity form, String name, String password) throws InterruptedException {
        ((EditText) form.findViewById(R.id.username)).setText(name);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        // The settle after the click waits for SignInTask and its onPostExecute, so the error text
        // or the finish is visible to the caller.
        form.findViewById(R.id.submit).performClick();
        settle();
    }
}
