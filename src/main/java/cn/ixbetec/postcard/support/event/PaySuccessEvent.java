package cn.ixbetec.postcard.support.event;

/**
 * Description 支付成功事件
 */
public class PaySuccessEvent {
}
