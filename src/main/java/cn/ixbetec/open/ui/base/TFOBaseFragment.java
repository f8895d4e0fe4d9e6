/*
 * Base for SDK fragments that registers a fragment implementing IEventBus on the default EventBus
 * in onCreate and unregisters it in onDestroy.
 */
package cn.ixbetec.open.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ixbetec.open.managers.interfaces.IEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * SDK fragment base: registers IEventBus fragments with the EventBus while they exist.
 */
public class TFOBaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof IEventBus) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, so the bus stops delivering events before
        // the fragment is torn down.
        if (this instanceof IEventBus) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
