/*
 * Marker event with no fields; only its type carries meaning.
 */
package cn.ixbetec.open.event;

public class ClickPageEvent {}
