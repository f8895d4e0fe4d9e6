/*
 * Creates the presenter after BaseActivity's setup in onCreate, and detaches it in onDestroy
 * before the base class releases its own resources.
 */
package cn.ixbetec.postcard.base;

import android.os.Bundle;

public abstract class MVPBaseActivity<P extends BasePresenter2> extends BaseActivity {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
