/*
 * Drives the navigation drawer for each screen that builds it with a context. The constructor
 * records the short class name of the activity on top of the task. NavigationItemSelected compares
 * against that stored name to skip reopening the screen already shown, and StaticMenuNameChane
 * uses it to check the matching menu item. StaticMenuNameChane also fills the drawer header and
 * the counter badges from SessionManagement values. isMyServiceRunning looks up a running service
 * by class name, and UserDeleteStart holds an account-delete confirmation flow.
 */
package com.zalterix.sevgili;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;

import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.PostData;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.ACTIVITY_SERVICE;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

@SuppressWarnings("ALL")
public class Global {

    /**
     * May be an application context, as GelenHediyeler passes, which is why every activity start
     * below adds FLAG_ACTIVITY_NEW_TASK.
     */
    Context _context;
    SessionManagement session;
    /**
     * Read once in the constructor; if the top activity changes later, this object keeps the old
     * name until a new Global is built.
     */
    private String CurrentActivityName;
    public Global(Context context){
        _context = context;
        CurrentActivityName = MenuCurrentActivityName();
        this.session  = new SessionManagement(_context);
    }
    /**
     * Takes the first entry of the running-task list and returns its top activity's short class
     * name. For classes in the app package this starts with a dot, e.g. ".GelenHediyeler", and
     * every comparison in this class uses that dotted form.
     */
    public String MenuCurrentActivityName() {
        ActivityManager am = (ActivityManager) _context.getSystemService(ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        return cn.getShortClassName();
    }
    /**
     * Integer.MAX_VALUE asks for every running service; the match is on the fully qualified class
     * name, and the outcome is also written to the log.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i ("isMyServiceRunning?", "false");
        return false;
    }
    /**
     * Each branch pairs a menu ID with the activity it opens and is skipped when that activity is
     * the stored current one, so tapping the item of the screen already shown does nothing. The
     * GizlilikSozlesmesi and Logout items have no such check. The method returns true in every
     * case, including unknown IDs.
     */
    public boolean NavigationItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.HomePage && !CurrentActivityName.equals(".Activity_Home")){
            Intent HomeIntent = new Intent(_context, Activity_Home.class);
            // NEW_TASK is required by Android when an activity is started from a non-activity
            // context such as the application context.
            HomeIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(HomeIntent);
        }else if (item.getItemId() == R.id.Fotograflar && !CurrentActivityName.equals(".Activity_Profil_Photo")){
            Intent PhotosIntent = new Intent(_context, Activity_Profil_Photo.class);
            PhotosIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(PhotosIntent);
        }else if (item.getItemId() == R.id.ProfilInfo && !CurrentActivityName.equals(".Activity_Profil_Info")){
            Intent ProfileInfoIntent = new Intent(_context, Activity_Profil_Info.class);
            ProfileInfoIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(ProfileInfoIntent);
        }else if (item.getItemId() == R.id.OnlineUser && !CurrentActivityName.equals(".OnlineUserActivity")){
            Intent OnlineUserActivityIntent = new Intent(_context, OnlineUserActivity.class);
            OnlineUserActivityIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(OnlineUserActivityIntent);
        }
        else if (item.getItemId() == R.id.Messajlar && !CurrentActivityName.equals(".ChatRoomActivity")){
            Intent ChatRoomActivityIntent = new Intent(_context, ChatRoomActivity.class);
            ChatRoomActivityIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(ChatRoomActivityIntent);
        }else if (item.getItemId() == R.id.Arkadaslar && !CurrentActivityName.equals(".FriendsActionActivity")){
            Intent FriendActivityIntent = new Intent(_context, FriendsActionActivity.class);
            FriendActivityIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(FriendActivityIntent);
        }
        else if (item.getItemId() == R.id.ProfilGezenler && !CurrentActivityName.equals(".MyProfilVisitor")){
            Intent MyProfileActivityIntent = new Intent(_context, MyProfilVisitor.class);
            MyProfileActivityIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(MyProfileActivityIntent);
        } else if (item.getItemId() == R.id.Gold && !CurrentActivityName.equals(".GoldActivity")){
            Intent GoldActivityIntent = new Intent(_context, GoldActivity.class);
            GoldActivityIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(GoldActivityIntent);
        }
        else if (item.getItemId() == R.id.GelenHediyeler && !CurrentActivityName.equals(".GelenHediyeler")){
            Intent GelenHediyelerIntent = new Intent(_context, GelenHediyeler.class);
            GelenHediyelerIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(GelenHediyelerIntent);
        }else if (item.getItemId() == R.id.GizlilikSozlesmesi ) {
            Intent ActivitySetup = new Intent(_context, gizlilik.class);
            ActivitySetup.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(ActivitySetup);
        }
        else if (item.getItemId() == R.id.YakinUyelers && !CurrentActivityName.equals(".YakinUyeler")){
            Intent YakinUyelerIntent = new Intent(_context, YakinUyeler.class);
            YakinUyelerIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(YakinUyelerIntent);
        }
        else if (item.getItemId() == R.id.PhotoLikeActivity && !CurrentActivityName.equals(".PhotoLikeActivity")){
            Intent PhotoFaveActivityIntent = new Intent(_context, PhotoLikeActivity.class);
            PhotoFaveActivityIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(PhotoFaveActivityIntent);
        } else if (item.getItemId() == R.id.Yardim && !CurrentActivityName.equals(".HelpcenterActivity")){
            Intent HelpcenterActivityIntent = new Intent(_context, HelpcenterActivity.class);
            HelpcenterActivityIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(HelpcenterActivityIntent);
        }
        else if (item.getItemId() == R.id.Logout ) {
            // Logout is left entirely to SessionManagement; no screen is started from here.
            session.logoutUser();
        }
        return true;
    }
    /**
     * Same flow as the one in GelenHediyeler. "Evet Sil" sends the user ID and session key to
     * UserDelete and logs out on any HTTP reply. A network failure is ignored, and "Vazgeç" only
     * closes the dialog.
     */
    private void UserDeleteStart(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context.getApplicationContext());
        alertDialogBuilder.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");
        alertDialogBuilder.setPositiveButton("Evet Sil", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("UserID",session.isUserID());
                jsonObject.addProperty("SecurityKey",session.SecyrityKey());

                String json = new Gson().toJson(jsonObject);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<PostData> Process = apiService.UserDelete(json);
                Process.enqueue(new Callback<PostData>() {
                    @Override
                    public void onResponse(Call<PostData> call, Response<PostData> response) {
                        session.logoutUser();
                    }
                    @Override
                    public void onFailure(Call<PostData> call, Throwable t) { }
                });
            }

        });
        alertDialogBuilder.setNegativeButton("Vazgeç",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }
    /**
     * Highlights the menu item for the current screen, fills the drawer header, and sets counter
     * badges; call it after the NavigationView exists, as GelenHediyeler does in onCreate.
     */
    public void StaticMenuNameChane(NavigationView nv){
        session.getUserDetails();
        View headerView = nv.getHeaderView(0);
        // At most one item is checked, chosen by the stored name; ".OnlineNewUserActivity" and any
        // screen without a branch leave the checked state as the menu had it.
        if (CurrentActivityName.equals(".Activity_Home")) {
            nv.setCheckedItem(R.id.HomePage);
        }else if (CurrentActivityName.equals(".Activity_Profil_Photo")) {
            nv.setCheckedItem(R.id.Fotograflar);
        }else if (CurrentActivityName.equals(".Activity_Profil_Info")) {
            nv.setCheckedItem(R.id.ProfilInfo);
        }else if (CurrentActivityName.equals(".OnlineUserActivity")) {
            nv.setCheckedItem(R.id.OnlineUser);
        }else if (CurrentActivityName.equals(".OnlineNewUserActivity")) {
        }
        else if (CurrentActivityName.equals(".PhotoLikeActivity")) {
            nv.setCheckedItem(R.id.PhotoLikeActivity);
        }
        else if (CurrentActivityName.equals(".ChatRoomActivity")) {
            nv.setCheckedItem(R.id.Messajlar);
        }
        else if (CurrentActivityName.equals(".FriendsActionActivity")) {
            nv.setCheckedItem(R.id.Arkadaslar);
        }
        else if (CurrentActivityName.equals(".MyProfilVisitor")) {
            nv.setCheckedItem(R.id.ProfilGezenler);
        }
        else if (CurrentActivityName.equals(".GoldActivity")) {
            nv.setCheckedItem(R.id.Gold);
        }
        else if (CurrentActivityName.equals(".GelenHediyeler")) {
            nv.setCheckedItem(R.id.GelenHediyeler);
        }
        else if (CurrentActivityName.equals(".YakinUyeler")) {
            nv.setCheckedItem(R.id.YakinUyelers);
        }
        else if (CurrentActivityName.equals(".HelpcenterActivity")) {
            nv.setCheckedItem(R.id.Yardim);
        }
        // Header views come from header index 0, so the NavigationView must have at least one
        // header layout containing these IDs.
        ImageView NavHeaderPhoto = headerView.findViewById(R.id.NavHeaderPhoto);
        TextView HeaderUserName = headerView.findViewById(R.id.HeaderUserName);
        TextView headerUserStatus = headerView.findViewById(R.id.headerUserStatus);
        TextView headerUserKredi = headerView.findViewById(R.id.headerUserKredi);

        // Photo, user name and remaining credit are shown straight from the session values, with
        // the credit prefixed by a fixed label.
        config.ImagesLoadRound(NavHeaderPhoto ,session.isPhoto(),1);
        HeaderUserName.setText(session.isUsername());
        headerUserKredi.setText("Kalan Kredi: " + session.isCredit());
        // Any status string other than "0" is shown as Gold membership; only "0" maps to standard.
        if(!session.isUserStatus().equals("0")){
            headerUserStatus.setText("Gold Üye");
        }else{
            headerUserStatus.setText("Standart Üye");
        }

        // These MenuItems are used only to set titles; each badge block fetches its action view
        // again from nv.getMenu().
        Menu menuNav=nv.getMenu();
        @SuppressLint("ResourceType") MenuItem nav_profil_gezen=menuNav.findItem(R.id.ProfilGezenler);
        @SuppressLint("ResourceType") MenuItem nav_arkadaslar=menuNav.findItem(R.id.Arkadaslar);
        @SuppressLint("ResourceType") MenuItem nav_message=menuNav.findItem(R.id.Messajlar);
        @SuppressLint("ResourceType") MenuItem PhotoLikeActivity=menuNav.findItem(R.id.PhotoLikeActivity);
        @SuppressLint("ResourceType") MenuItem nav_gelen_hediyeler=menuNav.findItem(R.id.GelenHediyeler);

        TextView ProfilGezenlerCounter;
        TextView ArkadaslarCounter;
        TextView Messajlar;
        TextView PhotoLike;
        TextView GelenHediyeler;

        // A badge is set only when the session count is non-empty and not "0". The item's action
        // view is cast to TextView, so the menu must give these items a TextView action view. A
        // count of "3" shows as bold "3" beside the item, and the item title is set. When the
        // count is "0" the view is left untouched.
        if(!session.isVisitorCount().isEmpty() && !session.isVisitorCount().equals("0")) {
             ProfilGezenlerCounter = (TextView) MenuItemCompat.getActionView(nv.getMenu().findItem(R.id.ProfilGezenler));
            ProfilGezenlerCounter.setGravity(Gravity.CENTER_VERTICAL);
            ProfilGezenlerCounter.setTypeface(null, Typeface.BOLD);
            ProfilGezenlerCounter.setTextColor(_context.getResources().getColor(R.color.DrawerCountColor));
            ProfilGezenlerCounter.setText(session.isVisitorCount());
            nav_profil_gezen.setTitle("Profilime Bakanlar");
        }
        // Same rules as the badge above, for the isPendingCount value on the Arkadaslar item.
        if(!session.isPendingCount().isEmpty() && !session.isPendingCount().equals("0")) {
             ArkadaslarCounter = (TextView) MenuItemCompat.getActionView(nv.getMenu().findItem(R.id.Arkadaslar));
            ArkadaslarCounter.setGravity(Gravity.CENTER_VERTICAL);
            ArkadaslarCounter.setTypeface(null, Typeface.BOLD);
            ArkadaslarCounter.setTextColor(_context.getResources().getColor(R.color.DrawerCountColor));
            ArkadaslarCounter.setText(session.isPendingCount());
            nav_arkadaslar.setTitle("Arkadaşlarım");
        }
        // Same rules, for the isMessageCount value on the Messajlar item.
        if(!session.isMessageCount().isEmpty() && !session.isMessageCount().equals("0")) {
             Messajlar = (TextView) MenuItemCompat.getActionView(nv.getMenu().findItem(R.id.Messajlar));
            Messajlar.setGravity(Gravity.CENTER_VERTICAL);
            Messajlar.setTypeface(null, Typeface.BOLD);
            Messajlar.setTextColor(_context.getResources().getColor(R.color.DrawerCountColor));
            Messajlar.setText(session.isMessageCount());
            nav_message.setTitle("Mesajlar");
        }
        // Same rules, for the isPhotoLike value on the PhotoLikeActivity item.
        if(!session.isPhotoLike().isEmpty() && !session.isPhotoLike().equals("0")) {
             PhotoLike = (TextView) MenuItemCompat.getActionView(nv.getMenu().findItem(R.id.PhotoLikeActivity));
            PhotoLike.setGravity(Gravity.CENTER_VERTICAL);
            PhotoLike.setTypeface(null, Typeface.BOLD);
            PhotoLike.setTextColor(_context.getResources().getColor(R.color.DrawerCountColor));
            PhotoLike.setText(session.isPhotoLike());
            PhotoLikeActivity.setTitle("Fotoğraf Beğenme");
        }
        // Same rules, for the isGiftCount value on the GelenHediyeler item.
        if(!session.isGiftCount().isEmpty() && !session.isGiftCount().equals("0")) {
             GelenHediyeler = (TextView) MenuItemCompat.getActionView(nv.getMenu().findItem(R.id.GelenHediyeler));
            GelenHediyeler.setGravity(Gravity.CENTER_VERTICAL);
            GelenHediyeler.setTypeface(null, Typeface.BOLD);
            GelenHediyeler.setTextColor(_context.getResources().getColor(R.color.DrawerCountColor));
            GelenHediyeler.setText(session.isGiftCount());
            nav_gelen_hediyeler.setTitle("Gelen Hediyeler");
        }
    }
}
