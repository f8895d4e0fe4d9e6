/*
 * Lifecycle hooks of a presenter: attach, resume, pause and detach.
 */
package cn.ixbetec.open.ui.base;

public interface BasePresenter {
    void attachView();

    void onResume();

    void onPause();

    void detachView();
}
