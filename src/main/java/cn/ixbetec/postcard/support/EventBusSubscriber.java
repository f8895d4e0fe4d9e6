package cn.ixbetec.postcard.support;

/**
 * Marks a screen that receives EventBus events: BaseActivity registers it for its whole life.
 */
public interface EventBusSubscriber {
}
