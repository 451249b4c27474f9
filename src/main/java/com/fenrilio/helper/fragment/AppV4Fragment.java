package com.fenrilio.helper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Inflates layoutId() once attached, scales it and binds the @BoundView fields before
 * onActivityCreated.
 */
public abstract class AppV4Fragment extends Fragment {

    private AppCallBack appCallBack;

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        ScaleScreenHelperFactory.getInstance().loadView(view);
        BoundViewHelper.boundView(this, view);
        return view;
    }

    private AppApplication getApp() {
        return (AppApplication) getActivity().getApplication();
    }

    /**
     * Registers the callback under this fragment's class; the entry goes when this fragment is
     * destroyed, unless another registered since.
     */
    public void setAppCallBack(AppCallBack appCallBack) {
        getApp().setAppCallBack(getClass(), this.appCallBack = appCallBack);
    }

    public <T extends AppCallBack> T getAppCallBack(Class<?> cls) {
        return getApp().getAppCallBack(cls);
    }

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    /**
     * Starts the screen, unless one of that class is already open: then that one comes back to
     * the front instead of a second copy.
     */
    public void startVerifyActivity(Class<?> cls, Intent intent) {
        if (!getApp().backActivity(cls)) {
            startActivity(intent.setClass(getActivity(), cls));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appCallBack != null && getApp().getAppCallBack(getClass()) == appCallBack) {
            getApp().removeAppCallBack(getClass());
        }
    }
}
