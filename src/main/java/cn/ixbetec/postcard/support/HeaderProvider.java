package cn.ixbetec.postcard.support;

/**
 * The network check under the name the card preview calls it by.
 */
public class HeaderProvider extends NetworkUtil {
}
