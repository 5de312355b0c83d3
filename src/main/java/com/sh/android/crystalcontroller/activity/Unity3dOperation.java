/*
 * Static helpers for talking to the Unity player. CallUnity forwards a string through
 * UnityPlayer.UnitySendMessage to the GameObject named GameEntry, calling either the method named
 * by METHOD_COMMOND or one given by the caller. unityId resolves a resource name to its id via
 * UnityIdChange. The short public constants expose the resource-type names string, layout, id,
 * drawable, color and array for use as unityId's type argument.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Context;
import android.util.Log;

import com.sh.android.macgicrubik.utils.UnityIdChange;
import com.unity3d.player.UnityPlayer;

public class Unity3dOperation {
    
    /*unity方法回调*/
    public static final String METHOD_COMMOND = "RecevieCommond";
    /*String类型id*/
    private static final String STATUSID = "string";
    /*layout*/
    private static final String LAYOUTID = "layout";
    /*Id*/
    private static final String RESOURCESID = "id";
    /*Drawable*/
    private static final String DRAWABLEID = "drawable";
    /*color*/
    private static final String COLORID = "color";
    /*array*/
    private static final String ARRAYID = "array";
    /*string*/
    public static final String st= STATUSID;
    /*layout*/
    public static final String la= LAYOUTID;
    /*id*/
    public static final String id= RESOURCESID;
    /*drawable*/
    public static final String dr= DRAWABLEID;
    /*color*/
    public static final String co= COLORID;
    /*array*/
    public static final String ar= ARRAYID;
    
    
    /***
     * unity3d回调
     * @param msg
     */
    public static void CallUnity(String msg){
        // The single-argument form always targets METHOD_COMMOND, the same name as the
        // RecevieCommond handler.
        CallUnity(METHOD_COMMOND,msg);
    }
    
    /**
     * <描述>Unity3d回调</描述>
     */
    public static void CallUnity(String methodName,String msg) {
        Log.i("Unity3dOperation", "updateUnity3d-->msg:"+msg);
        // The GameObject name is fixed, so every message from both overloads goes to GameEntry.
        UnityPlayer.UnitySendMessage("GameEntry", methodName, msg);
    }
    
    /**
     * <描述>根据资源name得到对应id</描述>
     */
    public static int unityId(Context cx,String name,String type){
        // Arguments reach UnityIdChange in type, name order, the reverse of this method's own
        // parameter order.
        return UnityIdChange.getUntiyId(cx,type,name);
    }
    
}
