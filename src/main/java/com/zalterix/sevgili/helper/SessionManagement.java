package com.zalterix.sevgili.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalterix.sevgili.LoginActivity;
import com.zalterix.sevgili.RegisterActivity;

import java.util.HashMap;

/**
 * Wraps the "Dating" preference file; every setter commits synchronously on the calling thread.
 */
public class SessionManagement {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for SharedPreferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Sharedpref file name
    private static final String PREF_NAME = "Dating";


    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "Username";
    /**
     * The key name is the literal "0", while the stored value is an int credit count.
     */
    public static final String KEY_Credit = "0";
    // Email address (make variable public to access from outside)
    public static final String KEY_EMAIL = "Email";
    public static final String KEY_SECURITYKEY = "SecurityKey";
    public static final String KEY_USERID = "UserID";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_REFERRER = "Referrer";
    public static final String KEY_GOLDSTATUS = "GoldStatus";
    public static final String KEY_GENDER = "Gender";
    public static final String KEY_PROFILPHOTO = "ProfilPhoto";
    /**
     * Same key string as Key_MessageCount, so both pairs of updaters and readers share one value.
     */
    public static final String KEY_MESSAGE = "MessageCount";
    /**
     * Same key string as Key_VisitorCount, so UpdateVisitorCount and VisitorCountUpdate overwrite
     * each other.
     */
    public static final String KEY_VISITOR = "VisitorCount";
    /**
     * Differs from Key_PendingCount, so the two pending-count setters keep separate values.
     */
    public static final String KEY_PENDINGFRIEND = "PendingfriendCount";
    public static final String KEY_TOKEN = "DeviceToken";
    /**
     * Nothing in this class writes this key, so GetAndroidID returns "" unless it is written
     * elsewhere.
     */
    public static final String KEY_ANDROID_ID = "ANDROID_ID";
    public static final String KEY_LastRun = "LastRun";
    public static final String Key_MessageCount = "MessageCount";
    public static final String Key_VisitorCount = "VisitorCount";
    public static final String Key_PendingCount = "PendingCount";
    public static final String Key_PhotoLike = "PhotoLike";
    public static final String Key_GiftCount = "GiftCount";
    public static final String Key_Vote_Check = "Key_Vote_Check";


    // Constructor
    public SessionManagement(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is shared by all setters; a commit also writes any pending edits made through
        // it.
        editor = pref.edit();
    }

    public void UpdateVisitorCount(String MessageCount) {
        editor.putString(Key_VisitorCount, MessageCount);
        editor.commit();
    }

    public void UpdatePendingCount(String MessageCount) {
        editor.putString(Key_PendingCount, MessageCount);
        editor.commit();
    }


    public void UpdateMessageCount(String MessageCount) {
        editor.putString(Key_MessageCount, MessageCount);
        editor.commit();
    }


    public void UpdatePhotoLike(String PhotoLike) {
        editor.putString(Key_PhotoLike, PhotoLike);
        editor.commit();
    }


    public void UpdateGiftCount(String GiftCount) {
        editor.putString(Key_GiftCount, GiftCount);
        editor.commit();
    }


    /**
     * Once set, the flag stays true until logoutUser clears the file.
     */
    public void UpdateVote() {
        editor.putBoolean(Key_Vote_Check, true);
        editor.commit();
    }


    /**
     * The "is" getters return stored values; the defaults differ between "" here and "0" in
     * getUserDetails.
     */
    public Boolean isVote() {
        return pref.getBoolean(Key_Vote_Check, false);
    }

    public String isVisitorCount() {
        return pref.getString(Key_VisitorCount, "");
    }

    public String isPendingCount() {
        return pref.getString(Key_PendingCount, "");
    }

    public String isMessageCount() {
        return pref.getString(Key_MessageCount, "");
    }

    public String isPhotoLike() {
        return pref.getString(Key_PhotoLike, "");
    }

    public String isGiftCount() {
        return pref.getString(Key_GiftCount, "");
    }

    public void LastRunUpdate() {
        editor.putLong(KEY_LastRun, System.currentTimeMillis());
        editor.commit();
    }

    public Long isLastRun() {
        // Defaults to Long.MAX_VALUE before any run has been recorded, so elapsed-time checks see
        // no past run.
        return pref.getLong(KEY_LastRun, Long.MAX_VALUE);
    }

    public void UsernameUpdate(String UserName) {
        // Storing name in pref
        editor.putString(KEY_NAME, UserName);
        editor.commit();
    }

    public void PasswordUpdate(String Password) {
        editor.putString(KEY_PASSWORD, Password);
        editor.commit();
    }


    /**
     * Create login session
     */
    public void createLoginSession(String Username, String email, String UserID) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing name in pref
        editor.putString(KEY_NAME, Username);

        // Storing email in pref
        editor.putString(KEY_EMAIL, email);

        editor.putString(KEY_USERID, UserID);

        // Credit is read back as an int in isCredit()
        editor.putInt(KEY_Credit, 0);


        // commit changes
        editor.commit();
    }

    /**
     * Get stored session data
     */
    public String SecyrityKey() {
        // Null when no key has been stored yet.
        return pref.getString(KEY_SECURITYKEY, null);
    }

    public Integer isCredit() {
        return pref.getInt(KEY_Credit, 0);
    }

    public void UpdateCredit(Integer Credit) {
        editor.putInt(KEY_Credit, Credit);
        editor.commit();
    }


    public void SecyrityKeyUpdate(String Security) {
        editor.putString(KEY_SECURITYKEY, Security);
        // commit changes
        editor.commit();
    }


    public void DeviceTokenUpdate(String DeviceToken) {
        editor.putString(KEY_TOKEN, DeviceToken);
        // commit changes
        editor.commit();
    }

    public void ReferrerUpdate(String Referrer) {
        editor.putString(KEY_REFERRER, Referrer);
        editor.commit();
    }

    public void PhotoUpdate(String ProfilPhoto) {
        editor.putString(KEY_PROFILPHOTO, ProfilPhoto);
        editor.commit();
    }

    public void GenderUpdate(String Gender) {
        editor.putString(KEY_GENDER, Gender);
        editor.commit();
    }

    public void GOldUpdate(String GoldUpdate) {
        editor.putString(KEY_GOLDSTATUS, GoldUpdate);
        editor.commit();
    }


    public void MessageCountUpdate(String MessageCount) {
        editor.putString(KEY_MESSAGE, MessageCount);
        editor.commit();
    }

    public void VisitorCountUpdate(String VisitorCount) {
        editor.putString(KEY_VISITOR, VisitorCount);
        editor.commit();
    }

    public void PendingCountUpdate(String PendingCount) {
        editor.putString(KEY_PENDINGFRIEND, PendingCount);
        editor.commit();
    }


    public String isToken() {
        return pref.getString(KEY_TOKEN, "");
    }


    public String GetAndroidID() {
        return pref.getString(KEY_ANDROID_ID, "");
    }

    public String isUserID() {
        return pref.getString(KEY_USERID, "");
    }

    /**
     * Check login method will check user login status. If false it will redirect
     * user to the register page, else it records the last run time
     */

    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Register Activity
            Intent i = new Intent(_context, RegisterActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting Register Activity
            _context.startActivity(i);
        } else {
            // Only logged-in checks update the last-run time.
            LastRunUpdate();
        }

    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // The missing-value defaults differ by key: null for the name, email, user id and security
        // key, "0" for the token and counts.
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));

        // user email id
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));

        user.put(KEY_USERID, pref.getString(KEY_USERID, null));

        // The token defaults to "0" here but to "" in isToken.
        user.put(KEY_TOKEN, pref.getString(KEY_TOKEN, "0"));

        user.put(KEY_MESSAGE, pref.getString(KEY_MESSAGE, "0"));

        user.put(KEY_VISITOR, pref.getString(KEY_VISITOR, "0"));

        user.put(KEY_PENDINGFRIEND, pref.getString(KEY_PENDINGFRIEND, "0"));

        user.put(KEY_GOLDSTATUS, pref.getString(KEY_GOLDSTATUS, "0"));

        user.put(KEY_SECURITYKEY, pref.getString(KEY_SECURITYKEY, null));

        // return user
        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // Clears every key, including the token, vote flag and last-run time, before leaving for
        // login.
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting Login Activity
        _context.startActivity(i);
    }


    public String isPhoto() {
        return pref.getString(KEY_PROFILPHOTO, "");
    }

    public String isUsername() {
        return pref.getString(KEY_NAME, "");
    }

    public String isUserStatus() {
        return pref.getString(KEY_GOLDSTATUS, "");
    }

    // Get Login State
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
