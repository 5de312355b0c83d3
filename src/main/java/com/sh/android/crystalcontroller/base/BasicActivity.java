/*
 * Plain-Activity base that also handles clicks, giving subclasses a single reusable toast, a
 * ZqTool, a CrystalcontorllerDao, a confirm dialog and name-based resource lookup through
 * Unity3dOperation.unityId. It also exposes the logged-in user id and token from the application's
 * LoginRes. The tool, database and toast fields are set in onCreate, so they are only usable after
 * super.onCreate has run.
 */
package com.sh.android.crystalcontroller.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sh.android.crystalcontroller.activity.Unity3dOperation;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.dialog.ConnectBleDialog;
import com.sh.android.crystalcontroller.utils.ZqTool;

public class BasicActivity extends Activity implements View.OnClickListener {
    public String TAG = "BasicActivity";
    public ConnectBleDialog mConnBleDialog;
    public ZqTool mTool;
    public Toast mToast;

    public CrystalcontorllerDao mDb;
    public String toastMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Toast(this);
        // One long toast is made up front and reused, so each new message replaces the text on
        // screen instead of queueing another toast.
        mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        // Both helpers are obtained here rather than at field initialisation because they need
        // this activity as a Context.
        mTool = ZqTool.getZqTool(this);
        mDb = CrystalcontorllerDao.getInstance(this);
    }

    public View findViewById(String name) {
        return this.findViewById(getUnityId(name, "id"));
    }
    public void showToast(String text){
        mToast.setText(text);
        mToast.show();
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * 提示默认的Dialog
     */
    public void showDefaultDialog(String content) {
        // Each call replaces the field, so only the latest dialog can be closed by
        // dismissDefaultDialog.
        mConnBleDialog = new ConnectBleDialog(this);
        mConnBleDialog.createConfirmDialog();
        if (content != null)
            mConnBleDialog.setTitle(content);

        mConnBleDialog.show();
    }

    public void dismissDefaultDialog() {
        if (mConnBleDialog != null)
            mConnBleDialog.dismiss();
    }

    public int getUnityId(String resourceSrt, String resourceType) {

        return Unity3dOperation.unityId(this, resourceSrt, resourceType);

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

        // Same lookup as the other helpers, with resource type "color".
        return getUnityId(resourceSrt, "color");

    }

    public Drawable getImage(String resourceSrt) {

        Drawable drawable = getResources().getDrawable(getUnityId(resourceSrt, "drawable"));
        // Bounds are set to the drawable's minimum size, since a drawable with empty bounds draws
        // nothing.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public String getUserId_2(){
        // Both this and getToken read the application's lazily loaded LoginRes.
        return ((CrystalAppliction) getApplication()).getLoginRes().userId;
    }
    public String getToken(){
       return ((CrystalAppliction) getApplication()).getLoginRes().token;
    }

}
