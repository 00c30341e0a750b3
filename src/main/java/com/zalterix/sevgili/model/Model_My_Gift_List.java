package com.zalterix.sevgili.model;

/**
 * One received gift, shown as its sender's card: the same keys as a showcase member (UserID, UserName, City, Images, Age).
 */
public class Model_My_Gift_List extends ModelVitrinUserList {
}
