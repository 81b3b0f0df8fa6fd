/*
 * Loads the app's theme colours and forum module settings from assets/settings.json when the
 * process starts, then builds the account and credential stores over that module. The theme and
 * module objects are created once and filled in place, so every holder of them, AccountStore
 * included, sees later changes to their fields. Settings must be read before the stores are made,
 * since AccountStore keeps the module object it is given.
 */
package com.wellaren.context;

import android.app.Application;

import com.wellaren.forum.service.ForumAccountService;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.store.AccountStore;
import com.wellaren.store.CredentialStore;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app: its theme and forum module, read from assets/settings.json at start, and its stores.
 */
public class ApplicationContext extends Application
{
    /**
     * Final and mutated in place rather than replaced, so references taken elsewhere stay current.
     */
    public final Theme theme = new Theme();
    public final ForumModule forumModule = new ForumModule();
    public AccountStore accountStore;
    public CredentialStore credentialStore;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // A missing key, wrong type, bad JSON or unreadable asset lands in the catch and stops the
        // app start with IllegalStateException.
        try (InputStream in = getAssets().open("settings.json"))
        {
            JSONObject settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject colors = settings.getJSONObject("theme").getJSONObject("colors");
            theme.colors.PrimaryBgColor = colors.getString("PrimaryBgColor");
            theme.colors.ActionBarBgColor = colors.getString("ActionBarBgColor");

            JSONObject forum = settings.getJSONObject("forum");
            forumModule.id = forum.getLong("id");
            // Flags are kept as strings; ForumSession treats only "1" as on.
            forumModule.signUpEnabled = forum.getString("signUpEnabled");
            forumModule.peopleEnabled = forum.getString("peopleEnabled");
            forumModule.searchEnabled = forum.getString("searchEnabled");
            forumModule.messageEnabled = forum.getString("messageEnabled");
            forumModule.conversationEnabled = forum.getString("conversationEnabled");
            forumModule.restricted = forum.getString("restricted");
        }
        catch (Exception ex)
        {
            throw new IllegalStateException("assets/settings.json", ex);
        }
        // Created after the settings are read, so AccountStore holds a filled module whose id
        // matches the one screens ask for.
        accountStore = new AccountStore(forumModule, new ForumAccountService());
        credentialStore = new CredentialStore(this);
    }

    public static class Theme
    {
        public final Colors colors = new Colors();
    }

    public static class Colors
    {
        /**
         * Colour strings that Color.parseColor must accept, as MainActivity passes
         * ActionBarBgColor to it.
         */
        public String PrimaryBgColor;
        public String ActionBarBgColor;
    }
}
