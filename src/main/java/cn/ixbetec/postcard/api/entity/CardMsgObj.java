package cn.ixbetec.postcard.api.entity;

/**
 * A card of the user's list.
 */
public class CardMsgObj {
}
