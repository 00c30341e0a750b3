package com.zalterix.sevgili.model;

/**
 * HediyeSend/ reply, the same shape as a ProfilAction/ reply (Status, Error, Gold); on success Error
 * carries the new credit balance.
 */
public class ModelGiftSend extends ModelUserProfilAction {
}
