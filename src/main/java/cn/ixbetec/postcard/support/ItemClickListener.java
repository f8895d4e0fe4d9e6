package cn.ixbetec.postcard.support;

import android.view.View;

public interface ItemClickListener<T> {

    void onClickItem(View v, T data);
}
