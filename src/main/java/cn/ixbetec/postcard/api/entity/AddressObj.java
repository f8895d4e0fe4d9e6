package cn.ixbetec.postcard.api.entity;

import java.util.List;

/**
 * A province of address_code.json: its cities and, at the same index, each city's postcode.
 */
public class AddressObj {

    private String province;
    private List<String> citys;
    private List posts;

    public String getProvince() {
        return province;
    }

    public List<String> getCitys() {
        return citys;
    }

    public List getPosts() {
        return posts;
    }
}
