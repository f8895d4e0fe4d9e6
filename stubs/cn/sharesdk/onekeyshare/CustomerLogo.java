/* Stand-in for ShareSDK onekeyshare's CustomerLogo: an extra entry of the share menu (type only). */
package cn.sharesdk.onekeyshare;

public class CustomerLogo {
}
