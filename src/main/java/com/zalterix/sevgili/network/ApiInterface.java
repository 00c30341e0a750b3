/*
 * Declares the Retrofit endpoints the app posts to on its server. Each method is a form-encoded
 * POST whose only field is Data, a string the caller builds beforehand; the messaging service does
 * this by serializing a Gson JsonObject. The reply body is parsed into the model type named in the
 * Call. Paths are relative, so each one resolves against the base URL of the Retrofit instance
 * that creates the proxy, and the trailing slash is sent as part of the path.
 */
package com.zalterix.sevgili.network;

import com.zalterix.sevgili.model.ChatList;
import com.zalterix.sevgili.model.ChatRoomList;
import com.zalterix.sevgili.model.ModelCount;
import com.zalterix.sevgili.model.ModelFriend;
import com.zalterix.sevgili.model.ModelGift;
import com.zalterix.sevgili.model.ModelGiftSend;
import com.zalterix.sevgili.model.ModelGold;
import com.zalterix.sevgili.model.ModelGoldUpdate;
import com.zalterix.sevgili.model.ModelHelp;
import com.zalterix.sevgili.model.ModelLogin;
import com.zalterix.sevgili.model.ModelOnlineUsers;
import com.zalterix.sevgili.model.ModelPendingFriend;
import com.zalterix.sevgili.model.ModelPhotoLikeSender;
import com.zalterix.sevgili.model.ModelPhotoUpload;
import com.zalterix.sevgili.model.ModelProfilEdit;
import com.zalterix.sevgili.model.ModelRegister;
import com.zalterix.sevgili.model.ModelTinderLike;
import com.zalterix.sevgili.model.ModelUserDetail;
import com.zalterix.sevgili.model.ModelUserProfilAction;
import com.zalterix.sevgili.model.ModelVisitor;
import com.zalterix.sevgili.model.ModelVitrinUsers;
import com.zalterix.sevgili.model.Model_My_Gift;
import com.zalterix.sevgili.model.PostData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("Register/")
    Call<ModelRegister>PostRegister(@Field("Data") String data);

    /**
     * Login/ and RegisterCheck/ both answer with ModelLogin, so that one model has to fit both
     * replies.
     */
    @FormUrlEncoded
    @POST("Login/")
    Call<ModelLogin>PostEmailLogin(@Field("Data") String data);

    @FormUrlEncoded
    @POST("RegisterCheck/")
    Call<ModelLogin>PostLogin(@Field("Data") String data);

    @FormUrlEncoded
    @POST("ProfilEdit/")
    Call<ModelProfilEdit>ProfilEdit(@Field("Data") String data);

    @FormUrlEncoded
    @POST("UserDetail/")
    Call<ModelUserDetail>UserPorfilDetail(@Field("Data") String data);

    @FormUrlEncoded
    @POST("UserCount/")
    Call<ModelCount>UserCount(@Field("Data") String data);

    /**
     * UserBlock/, UserDelete/, TokenUpdate/ and MessageDelete/ all share the generic PostData
     * reply type.
     */
    @FormUrlEncoded
    @POST("ProfilAction/")
    Call<ModelUserProfilAction>UserProfilAction(@Field("Data") String data);

    @FormUrlEncoded
    @POST("UserBlock/")
    Call<PostData>UserBlock(@Field("Data") String data);

    @FormUrlEncoded
    @POST("UserDelete/")
    Call<PostData>UserDelete(@Field("Data") String data);

    @FormUrlEncoded
    @POST("TokenUpdate/")
    Call<PostData>TokenUpdate(@Field("Data") String data);

    @FormUrlEncoded
    @POST("MessageDelete/")
    Call<PostData>MessageDelete(@Field("Data") String data);

    @FormUrlEncoded
    @POST("GelenHediyeler/")
    Call<Model_My_Gift>MyGiftList(@Field("Data") String data);

    @FormUrlEncoded
    @POST("HediyeList/")
    Call<ModelGift>HediyeList(@Field("Data") String data);

    @FormUrlEncoded
    @POST("HediyeSend/")
    Call<ModelGiftSend>HediyeSend(@Field("Data") String data);

    /**
     * This endpoint and PhotoLikeSender/ expect a JSON array and parse it into a List. Most
     * endpoints here expect a single object instead.
     */
    @FormUrlEncoded
    @POST("PhotoLike/")
    Call<List<ModelTinderLike>>PhotoLike(@Field("Data") String data);

    @FormUrlEncoded
    @POST("PhotoLikeSender/")
    Call<List<ModelPhotoLikeSender>> PhotoLikeSender(@Field("Data") String data);

    @FormUrlEncoded
    @POST("MyFriendList/")
    Call<ModelFriend>FriendList(@Field("Data") String data);

    @FormUrlEncoded
    @POST("PendingFriendList/")
    Call<ModelPendingFriend>PendingFriendList(@Field("Data") String data);

    @FormUrlEncoded
    @POST("chat_rooms/")
    Call<ChatRoomList>ChatRoomList(@Field("Data") String data);

    @FormUrlEncoded
    @POST("chat/")
    Call<ChatList>ChatList(@Field("Data") String data);

    /**
     * Sending a message replies with the same ChatList model as fetching a chat, so a caller can
     * refresh the conversation from the send reply.
     */
    @FormUrlEncoded
    @POST("chat_send/")
    Call<ChatList>ChatSendMessage(@Field("Data") String data);

    /**
     * NewUser/ and OnlineUser/ share ModelOnlineUsers as their reply type.
     */
    @FormUrlEncoded
    @POST("NewUser/")
    Call<ModelOnlineUsers>NewUser(@Field("Data") String data);

    @FormUrlEncoded
    @POST("VitrinUser/")
    Call<ModelVitrinUsers> VitrinList(@Field("Data") String data);

    @FormUrlEncoded
    @POST("OnlineUser/")
    Call<ModelOnlineUsers>OnlineUser(@Field("Data") String data);

    @FormUrlEncoded
    @POST("MyVisitor/")
    Call<ModelVisitor>MyVisitor(@Field("Data") String data);

    @FormUrlEncoded
    @POST("MyPicturesList/")
    Call<ModelPhotoUpload>MyPicturesUpload(@Field("Data") String data);

    /**
     * goldprice/ returns a JSON array of ModelGold, while GoldUpdate/ returns a single
     * ModelGoldUpdate object.
     */
    @FormUrlEncoded
    @POST("goldprice/")
    Call<List<ModelGold>> GoldPriceList(@Field("Data") String data);

    @FormUrlEncoded
    @POST("GoldUpdate/")
    Call<ModelGoldUpdate> GoldUpdate(@Field("Data") String data);

    /**
     * NewHelp/ also expects a JSON array in reply, parsed into a List of ModelHelp.
     */
    @FormUrlEncoded
    @POST("NewHelp/")
    Call<List<ModelHelp>> NewHelp(@Field("Data") String data);
}
