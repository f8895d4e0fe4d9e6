/*
 * Empty class whose instances carry no data; only their type matters.
 */
package cn.ixbetec.postcard.support.event;

public class ActivityFinishEvent {
}
