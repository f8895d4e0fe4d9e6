/*
 * Empty interface with no methods; it only marks a type.
 */
package cn.ixbetec.open.managers.interfaces;

public interface IEventBus {}
