/*
 * Gives subclasses the PostcardApi from ApiClient, fetched as each instance is constructed.
 */
package cn.ixbetec.postcard.base;

import cn.ixbetec.postcard.api.PostcardApi;
import cn.ixbetec.postcard.api.client.ApiClient;

public class ApiHolder {

    protected PostcardApi apiStores = ApiClient.getPostcardApi();
}
