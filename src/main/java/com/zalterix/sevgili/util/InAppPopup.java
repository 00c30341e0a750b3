/*
 * A dialog that shows a notification-style card with a photo, a name and age, a city and a
 * message. The caller fills its fields with the setters before showing it, because onCreate reads
 * them when the dialog is first created. setNotiftype records the type and picks a preset message
 * for it. On screen, a Support type hides the name and city rows, and the action button opens the
 * chat room list only for the Message type.
 */
package com.zalterix.sevgili.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalterix.sevgili.ChatRoomActivity;
import com.zalterix.sevgili.R;
import com.zalterix.sevgili.config;

public class InAppPopup extends Dialog {


    private String Photo;
    private String Username;
    private String City;
    private String Age;
    private String Message;


    private String Notiftype;
    /**
     * The construction context is kept so the action button can start an activity after the dialog
     * is dismissed.
     */
    Context _context;


    public InAppPopup(Context context) {
        super(context);
        this._context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notificationpopup);

        // With both cancel paths turned off, back and outside taps do nothing, so only the Close
        // text and the action button can dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ImageView Photos=findViewById(R.id.PopupPhoto);
        TextView Usernames=findViewById(R.id.PopupUsername);
        TextView CityAge=findViewById(R.id.PopupCityAge);
        TextView Messages=findViewById(R.id.PopupMessage);
        TextView Close=findViewById(R.id.PopupClose);
        Button angry_btn=findViewById(R.id.angry_btn);

        config.ImagesLoadRound(Photos,getPhoto(),20);
        // The name and age are joined with a comma and a space, so username "u" with age "25"
        // shows as "u, 25".
        Usernames.setText(getUsername() + ", " + getAge());
        CityAge.setText(getCity()+ " ");
        Messages.setText(getMessage());

        // setNotiftype must be called before the dialog is shown, because its value is compared
        // here and again in the button handler.
        if(Notiftype.equals("Support"))
        {
            Usernames.setVisibility(View.INVISIBLE);
            CityAge.setVisibility(View.INVISIBLE);
        }
        else
        {
            Usernames.setVisibility(View.VISIBLE);
            CityAge.setVisibility(View.VISIBLE);

        }



        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InAppPopup.this.dismiss();
            }
        });


        angry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InAppPopup.this.dismiss();
                ///eğer tür mesajsa chat roomsa gönder
                if(Notiftype.equals("Message"))
                {
                    Intent i = new Intent(_context, ChatRoomActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because _context may not be an Activity,
                    // and starting an activity from such a context requires this flag.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(i);
                }
            }
        });


    }


    /**
     * This method overwrites Message for the types it knows. Calling setMessage afterwards
     * replaces that preset text, while an unknown type keeps whatever Message already held.
     */
    public void setNotiftype(String Type) {
        this.Notiftype = Type;

        ///Eğer Mesajsa
        if(Type.equals("Message"))
        {
            this.Message = "Size mesaj gönderdi";
        }
        else if(Type.equals("Visitor"))
        {
            this.Message = "Profilinize baktı";
        }
        ///Eğer Göz Kırpmaksa
        else if(Type.equals("EyesBlink"))
        {
            this.Message = "Size göz kırptı";
        }

        else if(Type.equals("PendingFriend"))
        {
            this.Message = "size arkadaşlık istegi gönderdi";
        }
        else if(Type.equals("PhotoLike"))
        {
            this.Message = "Fotoğrafınızı beğendi.";
        }
        else if(Type.equals("SuccessFriend"))
        {
            this.Message = "Arkaşlık isteğinizi kabul etti.";
        }
        else if(Type.equals("Support"))
        {
            this.Message = "Yardım talebiniz cevaplandı";
        }

    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setAge(String age) {
        Age = age;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getUsername() {
        return Username;
    }

    public String getCity() {
        return City;
    }

    public String getAge() {
        return Age;
    }

    public String getMessage() {
        return Message;
    }

    public String getNotiftype() {
        return Notiftype;
    }
}
