/*
 * Ties a presenter to the activity's lifecycle: onCreate creates and attaches it, resume and pause
 * are passed on to it, and onDestroy detaches it before the activity is torn down.
 */
package cn.ixbetec.open.ui.base;

import android.os.Bundle;
import android.widget.Toast;

/**
 * Activity with a presenter, made by getPresenter before the subclass's onCreate goes on.
 */
public abstract class TFOBaseMvpActivity<P extends BasePresenter> extends TFOBaseAppCompatActivity {

    protected P presenter;

    public abstract P getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter must not return null, because every lifecycle method below calls the
        // presenter without checking it.
        presenter = getPresenter();
        presenter.attachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
