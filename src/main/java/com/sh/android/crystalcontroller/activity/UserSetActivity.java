/*
 * Runs the user settings screen: it shows the stored account name, the avatar, the app version and
 * the voice wake-up switch, and routes each tap to an action. Taps are matched by position in a
 * lazily built id table, and that position picks the branch in onClick. An avatar change is a
 * chain: a camera or gallery pick, then a 150x150 crop, then a local PNG, then an upload and a
 * profile update, and finally a message to mHandler that refreshes the avatar and cleans up. The
 * wake-up icon follows the shared BaseConfig flag through a broadcast that this activity both
 * sends and receives.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.Model;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.services.RublikSemanticService;
import com.sh.android.crystalcontroller.utils.Business;
import com.sh.android.crystalcontroller.utils.ConfirmUpdateDialog;
import com.sh.android.crystalcontroller.utils.SdkAliyunFile;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.beans.Update;
import com.dranero.general.net.aliyun.IAliyunFileEnd;
import com.dranero.general.net.image.ImageDownLoader;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseConfig;
import com.dranero.general.utils.BaseLog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserSetActivity extends BasicActivity{

	private RelativeLayout mRelativeLayout2;
	private RelativeLayout mRelativeLayout3; 
	private RelativeLayout mRelativeLayout4;
	private RelativeLayout mRelativeLayout5;            
	private RelativeLayout mRelativeLayout6; 
	private TextView mTitle;
	private Button mButton;
	private TextView mMailbox;
	private TextView mTxt;
	private TextView mAccount;
	private ImageView mImageView;
	private ImageView mImageView2;
	private TextView  mUpgrade;
	private String account;
	/**
	 * Profile taken from the application in initData; the avatar upload changes its headIcon
	 * before sending it to the server.
	 */
	private LoginRes bean;//用户信息
	private String path;// 本地保存路径
	private String filePath;// 头像本地缓存路径
	/**
	 * Layout ids in click order, built on first use by dealClick; the index of each id is the case
	 * number in onClick.
	 */
	private int[] arrayClick;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Layout, views and ids are looked up by name through BasicActivity helpers, so they must
		 // match the resource names in the layout.
		 setContentView(getLa("user_set_page3"));
		 initView();
		 initData();
	}
	 
	 private void initView(){
		 
		 mTitle=(TextView) findViewById("home_title_txt");
		 
		 mButton=(Button) findViewById("us_exit3");
		 mButton.setOnClickListener(this);
		 
		 mRelativeLayout2=(RelativeLayout) findViewById("us_maibox");
		 mRelativeLayout2.setOnClickListener(this);
		 
		 mRelativeLayout3=(RelativeLayout) findViewById("us_about");
		 mRelativeLayout3.setOnClickListener(this);
		 
		 mRelativeLayout4=(RelativeLayout) findViewById("us_upgrade");
		 mRelativeLayout4.setOnClickListener(this);
		 
		 mRelativeLayout5=(RelativeLayout) findViewById("us_help");
		 mRelativeLayout5.setOnClickListener(this);
		 
		 mRelativeLayout6 = (RelativeLayout) findViewById("us_wake");
		 mRelativeLayout6.setOnClickListener(this);
		 findViewById("home_title_back").setOnClickListener(this);
		 
		 mImageView=(ImageView) findViewById("us_head_image3");
		 mImageView.setOnClickListener(this);
		 
		 mImageView2 = (ImageView) findViewById("us_wake_check");
		 
		 mMailbox =(TextView) findViewById("us_mailbox_defaul");
		 mTxt=(TextView) findViewById("us_mailbox_txt");

		 mAccount =(TextView) findViewById("us_account");
		 mUpgrade=(TextView) findViewById("us_upgrade_num");
		 
	 }
	 
	private void initData(){
		// Must run before anything that reads bean; dealHeadImage, onStart and the upload
		// callbacks all assume it is set.
		bean= ((CrystalAppliction) getApplication()).getLoginRes();
		
		account = ShCcBaseSP.getString(this, "sh_user_name");
		mAccount.setText(account);
		
		filePath =Environment.getExternalStorageDirectory()+"/crystaldata/"+bean.headIcon;
		path = Environment.getExternalStorageDirectory()+"/crystaldata";
		
		mTitle.setText("用户设置");
		
		dealHeadImage();
		
		try {
			int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// Shows the human-readable version name; the version code read on the line above is
			// not used here, and checkVersion reads it again.
			mUpgrade.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A failed package lookup leaves the version label blank instead of stopping the
			// screen.
			mUpgrade.setText("");
		}
		
		if(BaseConfig.OPEN_VOICE_WAKE_UP){
			mImageView2.setImageResource(getDr("brush_on"));
		}else{
			mImageView2.setImageResource(getDr("brush_off"));
		}
        IntentFilter filter = new IntentFilter();
        filter.addAction("ZQ.SONG.BROADCAST.XUNFEI.WAKE.STATE");
        // Registered here and removed in onDestroy; it keeps the wake-up icon in step with
        // BaseConfig.OPEN_VOICE_WAKE_UP.
        registerReceiver(mReceiver, filter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so a change to bean.email made while another
		// screen was open shows when this one returns.
		if (bean.email !=null) {
			mMailbox.setText(bean.email);
			mTxt.setText( "邮箱更改");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			this.unregisterReceiver(mReceiver);
		}
	}
	
	/**
	 * 执行加载头像的方法
	 */
	private void dealHeadImage() {
		// Rebuilt from the current headIcon each call, so after an upload the cache path follows
		// the new object key.
		filePath = Environment.getExternalStorageDirectory()
				+ "/crystaldata/" + bean.headIcon;
		ImageDownLoader idl = ImageDownLoader.getInstance(this);
		
		// Without an icon key nothing is loaded, and the image view keeps what the layout gives
		// it.
		if (bean.headIcon != null) {
			// Gives the loader the placeholder drawable, the remote URL and the local cache file
			// for this avatar.
			idl.showImageForFormat(this,
					ImageDownLoader.FORMAT_SRC, mImageView,
					getDr("user_head_image_select"),
					getURL(bean.headIcon), filePath, true);
		}
	}
	private String getURL(String icon) {
		return "http://avatar-storage.example/" + icon;
	}
	
	private int dealClick(View v){
		if(arrayClick == null){
			// The order here fixes the case numbers in onClick, so adding or reordering an entry
			// means changing both places.
			arrayClick = new int[]{getId("home_title_back"),getId("us_head_image3"),getId("us_exit3"),getId("us_maibox") ,getId("us_about"),getId("us_upgrade") ,getId("us_help"),getId("us_wake")};
		}
		
		int id =v.getId();
		
		for(int i=0;i<arrayClick.length;i++){
			if(id == arrayClick[i]){
				// Returns the position of the tapped view, for example 1 for the avatar and 7 for
				// the wake-up row; it returns -1 for an unlisted view, which falls to default.
				return i;
			}
		}
		
		return -1;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	
		// dealClick gives values from -1 to 7, so the numbered labels pick the branch.
		switch (dealClick(v)) {
		case 0:
		case R.id.home_title_back:
			this.finish();
			break;
			
		case 1:
		case R.id.us_head_image3:
			// Creates the folder before the camera is asked to write into it.
			autoFile();
			MyDialog mDialog=new MyDialog(this,3) {
				@Override
				public void ok() {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(path, "test.png")));
					// The camera writes the full image to test.png, and onActivityResult reads it
					// back from there under this request code.
					startActivityForResult(intent, Pick_FROM_CAMERA);
				}
				
				@Override
				public void no() {
					 Intent intent=new Intent(Intent.ACTION_PICK, null); 
					 intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
					 // The gallery result comes back with a content Uri in the data intent, not a
					 // file.
					 startActivityForResult(intent,Pick_FROM_PHOTO); 
				}
			};
			mDialog.show();
			break;
			
			
		case 2:
		case R.id.us_exit3:
			MyDialog mDialog2 = new MyDialog(this, 2) {

				@Override
				public void ok() {

					// The exit flag, service stop, cleared member list and the broadcast run
					// before the login screen opens.
					ShCcBaseSP.setBoolean(UserSetActivity.this, "sh_is_exit",
							true);
					stopService(new Intent(UserSetActivity.this,
							HttpSocketPush.class));
					((CrystalAppliction) getApplication()).mMembersArr.clear();
					sendBroadcast(new Intent("ZQ.SONG.BROADCAST.XUNFEI.VICOE.STOP"));
					Unity3dOperation
							.CallUnity(JSON.toJSONString(new UnityCommond(200,
									new Model(UserSetActivity.this))));
					startActivity(new Intent(UserSetActivity.this,
							LoginActivity.class));
					MobclickAgent.onProfileSignOff();
					// Posted with a 2000 ms delay; the message is still delivered after finish,
					// and it stops the semantic service.
					mHandler.sendEmptyMessageDelayed(2, 2000);
					finish();
				}

				@Override
				public void no() {

				}
			};
			mDialog2.setTitle("退出登录？");
			mDialog2.setBody("退出会解除当前手机与水晶的绑定\n确定退出？");
			mDialog2.show();
			break;
			
		case 3:
		case R.id.us_maibox:
			startActivity(new Intent(this,MailboxBindActivity.class));
			break;
			
		case 4:
		case R.id.us_about:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
			
		case 5:
		case R.id.us_upgrade:
			ZqTool.getPid(this);
			showDefaultDialog("正在检查最新版本。。。");
			checkVersion();
			break;
			
		case 6:
		case R.id.us_help:
			Intent in = new Intent(this,GuidanceActivity.class);
			in.putExtra("GuidanceActivity", 1);
			startActivity(in);
			break;
			
		case 7:
		case R.id.us_wake:
			// Only the shared flag is flipped here; the broadcast sent next reaches mReceiver, and
			// that is what changes the icon.
			if(BaseConfig.OPEN_VOICE_WAKE_UP){
				BaseConfig.OPEN_VOICE_WAKE_UP = false;
			}else{
				BaseConfig.OPEN_VOICE_WAKE_UP = true;
			}
			sendBroadcast(new Intent("ZQ.SONG.BROADCAST.XUNFEI.WAKE.STATE"));
			break;
			
		default:
			break;
		}
	}
	

	private static final int Pick_FROM_CAMERA = 3;
	private static final int Pick_FROM_PHOTO = 2;
	/**
	 * Request code of the crop step; startPhotoZoom passes the same value as the literal 4.
	 */
	private static final int TAKE_THE_Pick = 4;
	/**
	 * Latest cropped bitmap; it is kept so it can be recycled before the next one replaces it.
	 */
	private Bitmap mPhoto;

	
	/**
	 * 文件夹不存在时创建
	 */
	private void autoFile() {
		File file = new File(path);
		if (!file.isDirectory()) {
			file.mkdirs();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case Pick_FROM_PHOTO:
			// A cancelled gallery pick returns null data, and it is skipped.
			if(data!=null){
			Uri uri=data.getData(); 
			startPhotoZoom(uri);
			}
			break;  
		case TAKE_THE_Pick:
			if(data!=null){
			setPicToView(data);
			}
			break;
		case Pick_FROM_CAMERA:
			// The camera branch checks resultCode because its image is in a file rather than in
			// data.
			if (resultCode == RESULT_OK) {
			File temp = new File(path+"/test.png");
			startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		default:
			break;
		}
	}
    
   /**
    * Asks a crop activity for a square 150x150 bitmap returned inline in the result extras; the
    * result arrives under request code 4.
    */
   public void startPhotoZoom(Uri uri) { 
        Intent intent = new Intent("com.android.camera.action.CROP"); 
        intent.setDataAndType(uri, "image/*"); 
        // crop为true是设置在开启的intent中设置显示的view可以剪裁 
        intent.putExtra("crop", "true"); 

        // aspectX aspectY 是宽高的比例 
        intent.putExtra("aspectX", 1); 
        intent.putExtra("aspectY", 1); 

        // outputX outputY 是裁剪图片宽高 
        intent.putExtra("outputX", 150); 
        intent.putExtra("outputY", 150); 
        intent.putExtra("return-data", true); 
        startActivityForResult(intent, 4); 
        
    } 
    private void setPicToView(Intent picdata) { 
        Bundle extras = picdata.getExtras(); 
        if (extras != null) { 
        	// Frees the earlier bitmap and clears the view first, so the view never draws a
        	// recycled bitmap; the avatar is reloaded from the server or cache meanwhile.
        	if (mPhoto != null) {
				mImageView.setImageDrawable(null);
				mPhoto.recycle();
				mPhoto = null;
				dealHeadImage();
			}
            // 取得裁剪后的图片
        	mPhoto = extras.getParcelable("data");
            // The upload reads from this file, so the save has to finish before saveHeadimage
            // runs.
            saveFile(path+"/test.png", mPhoto);
            
            saveHeadimage(mPhoto);
        } 
    } 

	private void saveFile(String ph, Bitmap head) {
		File file = new File(ph);
		// Deletes any earlier file so the new stream starts on an empty file.
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fOut = null;

		try {
			fOut = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value of 85.
			head.compress(Bitmap.CompressFormat.PNG, 85, fOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// If opening the stream failed, fOut is still null and there is nothing to flush or close.
		if (fOut != null) {
			try {
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	private void saveHeadimage(Bitmap head) {
		showDefaultDialog("正在保存头像，请稍后。。。");
		SdkAliyunFile sdk = new SdkAliyunFile();
		// Uploads the saved test.png under the current user id; the callbacks run later, and each
		// ends by sending a message to mHandler.
		sdk.upLoad(path + "/test.png", mTool.getUserId(), 0,
				new IAliyunFileEnd() {
					@Override
					public void httpFilePropress(String objectKey,
							int byteCount, int totalSize) {
					}

					@Override
					public void httpFileSucceed(String objectkey) {
						Log.i("dev", "-------------------上传图片成功" + "key=" + objectkey);
						// The returned object key becomes the new headIcon, and the profile update
						// sends it to the server.
						bean.headIcon = objectkey;
						ShCcRequestUtils.update(getApplication(),
								bean, new ShVolley.IVolleyRequestlistener() {

									@Override
									public void okDate(Object date) {
										// toastMsg is set before the message is sent, because
										// handleMessage shows whatever value it holds then.
										toastMsg = "保存成功。";
										mHandler.sendEmptyMessage(1);
									}

									@Override
									public void errDate(int errCode,
											String errMessage) {
										toastMsg = Business.getBusiness(
												errCode, "保存失败，请重试。");
										mHandler.sendEmptyMessage(0);
									}
								});
					}

					@Override
					public void httpFileFail(int errCode, String errMsg) {
						Log.i("dev", "-------------------上传图片失败" + "msg=" + errMsg);
						toastMsg = "头像保存失败。";
						mHandler.sendEmptyMessage(0);
					}
				});
	}
	

	 /**
	  * Takes the upload results and the delayed logout step; case 1 falls into case 0 on purpose,
	  * so a success also gets the toast, the dialog dismissal and the deletion of test.png.
	  */
	 Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:   //更换头像，然后继续执行提示与清理
				dealHeadImage();
				// Shows the freshly cropped bitmap right away, while dealHeadImage loads the new
				// server copy.
				mImageView.setImageBitmap(mPhoto);
			case 0:
				showToast(toastMsg);
				dismissDefaultDialog();
				// Deletes the temporary PNG after both success and failure.
				File f =new File(path+"/test.png");
				f.delete();
				break;
				
			case 2:
				stopService(new Intent(UserSetActivity.this, RublikSemanticService.class));
				break;

			default:
				break;
			}
		}
	}; 
	
	private void checkVersion() {
		int version = 0;
		String apkPath="";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
			apkPath=getPackageManager().getPackageInfo(getPackageName(),
			0).applicationInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			// If the package lookup fails, no update query is sent.
			return;
		}
		final String finalApkPath=apkPath;
		ShCcRequestUtils.queryUpdate(getApplication(), version,
				new ShVolley.IVolleyRequestlistener() {
					@Override
					public void okDate(Object date) {
						ShBaseBean sh = (ShBaseBean) date;
						
						// A reply with no body means the server has nothing newer.
						if (sh.getBody() ==null) {
							
							showToast("已经是最新版本。。。");
							dismissDefaultDialog();
							return;
						}else{
							
						Update update =JSON.parseObject(sh.getBody().toString(),Update.class);
						try {
							if (update !=null 
									&& update.getVersion() >  getPackageManager().getPackageInfo(getPackageName(),0).versionCode) {
								dismissDefaultDialog();
								// The installed APK path is passed along so the update dialog has
								// it.
								updateProgram(update,finalApkPath,true);							
							}else{
							BaseLog.i("dev", "没有版本更新....");
							showToast("已经是最新版本。。。");
							dismissDefaultDialog();
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
							dismissDefaultDialog();
						}
						}
						
					}
					@Override
					public void errDate(int errCode, String errMessage) {
						// A network or server error only closes the progress dialog and shows no
						// message.
						dismissDefaultDialog();
					}
				});
	}
	
	private void updateProgram(Update update,String finalApkPath,boolean isFirst) {
		ConfirmUpdateDialog updateDialog = new ConfirmUpdateDialog(this);
		// The dialog is replaced by the instance that createConfirmDialog returns, and that
		// instance is the one shown.
		updateDialog = updateDialog.createConfirmDialog(
				this,
				this.getString(getSt("download_title")),
				this.getString(getSt("confirm")),
				this.getString(getSt("cancel")), isFirst,finalApkPath, update);
		updateDialog.setOnChangeActivityListner(new ConfirmUpdateDialog.OnChangeActivity() {
					@Override
					public void OnUpdateCancel() {
					}
		});
		updateDialog.show();
	}
	
	 private BroadcastReceiver mReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            // Only the wake-state action is handled; the icon is set from the shared flag, not
	            // from anything in the intent.
	            if ("ZQ.SONG.BROADCAST.XUNFEI.WAKE.STATE".equals(action)) {
	                // update state
					if (BaseConfig.OPEN_VOICE_WAKE_UP) {
						mImageView2.setImageResource(getDr("brush_on"));
					} else {
						mImageView2.setImageResource(getDr("brush_off"));
					}
	            }
	        }
	    };
	    
	
}
