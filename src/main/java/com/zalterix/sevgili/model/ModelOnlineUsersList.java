package com.zalterix.sevgili.model;

/**
 * One member of OnlineUser/ and NewUser/: the same card as a showcase member (UserID, UserName, City, Images, Age).
 */
public class ModelOnlineUsersList extends ModelVitrinUserList {
}
