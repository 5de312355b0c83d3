/*
 * ListFragment base with the same name-to-id helpers as BasicFragment, including "array", resolved
 * through Unity3dOperation.unityId with the host activity.
 */
package com.sh.android.crystalcontroller.base;

import android.support.v4.app.ListFragment;

import com.sh.android.crystalcontroller.activity.Unity3dOperation;

public class BasicListFragment extends ListFragment {

    public int getUnityId(String resourceSrt, String resourceType) {

        // Relies on getActivity(), which returns null before attach and after detach, so these
        // helpers need an attached fragment.
        return Unity3dOperation.unityId(getActivity(), resourceSrt, resourceType);

    }

    public int getId(String resourceSrt) {

        return getUnityId(resourceSrt, "id");
    }

    public int getSt(String resourceSrt) {

        return getUnityId(resourceSrt, "string");
    }

    public int getDr(String resourceSrt) {

        return getUnityId(resourceSrt, "drawable");

    }

    public int getLa(String resourceSrt) {

        return getUnityId(resourceSrt, "layout");

    }

    public int getCo(String resourceSrt) {

        return getUnityId(resourceSrt, "color");

    }

    public int getAr(String resourceSrt) {

        return getUnityId(resourceSrt, "array");

    }

}
