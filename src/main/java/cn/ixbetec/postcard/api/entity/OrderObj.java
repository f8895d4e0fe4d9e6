package cn.ixbetec.postcard.api.entity;

/**
 * An order made from cards.
 */
public class OrderObj {
}
