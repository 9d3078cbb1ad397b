/*
 * Builds a scrollable gray test dialog of fixed buttons, each of which first asks the
 * SsjjFNSpecial singleton whether its feature key is supported and, if so, calls a special API and
 * reports the callback by toast or log. onClick routes a click by comparing the clicked view with
 * the stored button fields. QR-code login takes two steps: a success callback from loginByQRCode
 * opens a confirm dialog whose positive button calls confirmQRCodeLogin. The support-list call
 * returns a SparseArray that createBtnByList turns into extra buttons inside mLlContainer, rebuilt
 * on each result. All toasts go through mToast, so a new one cancels the one before it.
 */
package com.lanvelor.fnsdk.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

@SuppressLint("NewApi")
public class FNTestDialog4399jm extends Dialog implements View.OnClickListener {

	private static final String TAG = "FNTestDialog4399";
	/**
	 * Keeps the last toast so toast() can cancel it before showing the next one.
	 */
	private Toast mToast;
	/**
	 * Set by casting the constructor's Context, so building this dialog from a non-Activity
	 * context throws ClassCastException.
	 */
	private Activity mAcitivity;
    /**
     * Holds the buttons built from the support list and is emptied before each rebuild.
     */
    private LinearLayout mLlContainer;
    /**
     * Shared wrap-content params centered horizontally, reused for every fixed and generated
     * button.
     */
    private LinearLayout.LayoutParams lpLl;
    /**
     * Fixed test value passed as-is to loginByQRCode.
     */
    private String qrcUrl = "http://www.4399.cn/app-wap-qd-login4399.html?p=24f7b8a7-65e7-4c64-807e-b7a13fa778d5_1444815695415_737eb21d";
    /**
     * Local file path handed to uploadPicture on each upload click.
     */
    private String uploadPic = "/mnt/sdcard/upload4399.png";
    /**
     * Flipped on every upload click before the call, so the first click passes true, the second
     * false, and so on.
     */
    private boolean isShrink;
    
	private Button mBtnUpload;
    private Button mBtnQRCScan;
    private Button mBtnSenselessAccountset;
    private Button mBtnSenselessGetBindInfo;
    private Button mBtnSenselessSupportPay;   // 4399无感设置
    private Button mBtnGiftcodeUpload;   // 上传礼包激活码
    
    private Button btnOpenZHW;

	public FNTestDialog4399jm(Context context) {
		super(context);
		mAcitivity = (Activity) context;
		initDialog(context);
	}
	
	private void initDialog(Context context) {
		
		ScrollView sv = new ScrollView(context);
		sv.setBackgroundColor(Color.GRAY);
		LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
    	
        // The ScrollView child gets a fixed 200 x 200 dp size converted to pixels, e.g. 400 x 400
        // px at density 2.0.
        ViewGroup.LayoutParams lpSv = new ViewGroup.LayoutParams(dip2px(200), dip2px(200));
        lpLl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpLl.gravity = Gravity.CENTER_HORIZONTAL;
		
		btnOpenZHW = new Button(context);
		btnOpenZHW.setText("获取小助手功能支持列表");
		btnOpenZHW.setOnClickListener(this);
        ll.addView(btnOpenZHW, lpLl);
        
        mBtnUpload = new Button(context);
        mBtnUpload.setText("图片上传");
        mBtnUpload.setOnClickListener(this);
        ll.addView(mBtnUpload, lpLl);
        
        mBtnQRCScan = new Button(context);
        mBtnQRCScan.setText("扫码登录");
        mBtnQRCScan.setOnClickListener(this);
        ll.addView(mBtnQRCScan, lpLl);
        
        mBtnSenselessAccountset = new Button(context);
        mBtnSenselessAccountset.setText("帐号设置");
        mBtnSenselessAccountset.setOnClickListener(this);
        ll.addView(mBtnSenselessAccountset, lpLl);
        
        mBtnSenselessGetBindInfo = new Button(context);
        mBtnSenselessGetBindInfo.setText("获取帐号绑定信息");
        mBtnSenselessGetBindInfo.setOnClickListener(this);
        ll.addView(mBtnSenselessGetBindInfo, lpLl);
        
        mBtnSenselessSupportPay = new Button(context);
        mBtnSenselessSupportPay.setText("是否支持充值");
        mBtnSenselessSupportPay.setOnClickListener(this);
        ll.addView(mBtnSenselessSupportPay, lpLl);
        
        mBtnGiftcodeUpload = new Button(context);
        mBtnGiftcodeUpload.setText("上传礼包激活码");
        mBtnGiftcodeUpload.setOnClickListener(this);
        ll.addView(mBtnGiftcodeUpload, lpLl);
        
        // Added after the fixed buttons, so generated buttons always appear below them.
        mLlContainer = new LinearLayout(context);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        ll.addView(mLlContainer, lpLl);
        
        
        sv.addView(ll, lpSv);
		setContentView(sv);
		
		// Back key and touches outside the dialog both close it.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

    /**
     * Multiplies by screen density and adds 0.5 before the int cast to round to the nearest pixel,
     * e.g. 3 dip at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
     */
    public int dip2px(int dip) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding, e.g. 5 px at density 1.5 gives 3.33 + 0.5 = 3.83,
     * so 3.
     */
    public int px2dip(int px) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

	@Override
	public void onClick(View v) {
		// Views are compared by reference; every branch is guarded by a support check, so a click
		// on an unsupported feature does nothing.
		if(btnOpenZHW == v) {
        	if (SsjjFNSpecial.getInstance().isSurportApi("4399CheckAssiFupportFunc")){
        		FNSpecialApi4399jm.getAssiSupportFuncs(mAcitivity, new SsjjFNListener() {
        			
        			@Override
        			public void onCallback(int code, String msg, SsjjFNParams data) {
        				// Code 0 only shows the message; code 1 also reads the function list from
        				// data and rebuilds the generated buttons; other codes are ignored.
        				switch (code) {
        				case 0:
        					toast(msg);
        					break;
        				case 1:
        					toast(msg);
        					Object obj = data.getObj("4399_api_assi_funcs");
        					createBtnByList(obj);
        					break;
        				}
        			}
        		});
    		}
		}
        else if (mBtnQRCScan == v){
        	if (SsjjFNSpecial.getInstance().isSurportApi("4399LoginByQRCodeFunc")){
        		/**
        		 * Test QRCode.
        		 */
        		FNSpecialApi4399jm.loginByQRCode(mAcitivity, qrcUrl, new SsjjFNListener() {
        			
        			@Override
        			public void onCallback(int code, String msg, SsjjFNParams data) {
        				// Code 1 does not finish the login; it opens the confirm dialog, which
        				// makes the second call.
        				switch (code) {
        				case 0:
        					toast(msg);
        					break;
        				case 1:
        					showConfirmDialog();
        					break;
        				}
        			}
        		});
    		}
		}
        else if (mBtnUpload == v){
        	/**
        	 * Test upload picture.
        	 */
        	isShrink = !isShrink;
        	// isShrink has already been flipped above even when this check fails, so the flag
        	// keeps alternating across clicks either way.
        	if (SsjjFNSpecial.getInstance().isSurportApi("4399UploadPictureFunc")){
        		FNSpecialApi4399jm.uploadPicture(mAcitivity, uploadPic, isShrink, new SsjjFNListener() {

                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams data) {
                        // Results are only logged: 0 failure, 1 success, 2 cancel, 3 progress.
                        switch (code) {
                        case 0:
                        	Log.i(TAG, "failed: " + msg);
                            break;
                        case 1:
                        	Log.i(TAG, "succeed: " + msg);
                            break;
                        case 3:
                        	// Progress counts arrive as strings in data and are logged as
                        	// "current/total" after the message.
                        	String total = data.get("4399_api_upload_loading_total_funcs");
                        	String current = data.get("4399_api_upload_loading_current_funcs");
                        	Log.i(TAG, "loading: " + msg + current + "/" + total);
                        	break;
                        case 2:
                        	Log.i(TAG, "cancel: " + msg);
                            break;
                        default:
                            break;
                        }
                    }
                });
    		}
		}
        else if (mBtnSenselessAccountset == v) { // 帐号设置
        	if (SsjjFNSpecial.getInstance().isSurportApi("4399SenselessAccountSetFunc")){
        		// No params are sent; the callback reacts only to code 5, and the cast below
        		// throws ClassCastException if the bind-info value is not a String.
        		SsjjFNSpecial.getInstance().invoke(mAcitivity, "4399SenselessAccountSetFunc", null, new SsjjFNListener() {
					
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						if (code == 5) {
							Object obj = data.getObj("4399_param_get_bindinfo");
							String str = (String) obj;
							Toast.makeText(mAcitivity, "帐号成功手机： " + str, Toast.LENGTH_SHORT).show();
						}
					}
				});
        	}
        }
        else if (mBtnSenselessGetBindInfo == v) { // 获取帐号绑定信息
        	if (SsjjFNSpecial.getInstance().isSurportApi("4399SenselessGetBindInfo")){
        		SsjjFNSpecial.getInstance().invoke(mAcitivity, "4399SenselessGetBindInfo", null, new SsjjFNListener() {
					
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						// Code 5 means bound and carries the value, 4 means not bound, 0 means
						// failure with msg; any other code is silent.
						if (code == 5) {
							Object obj = data.getObj("4399_param_get_bindinfo");
							String str = (String) obj;
							Toast.makeText(mAcitivity, "帐号已绑定手机： " + str, Toast.LENGTH_SHORT).show();
						}else if (code == 4) {
							Toast.makeText(mAcitivity, "帐号没有绑定手机", Toast.LENGTH_SHORT).show();
						}else if (code == 0) {
							Toast.makeText(mAcitivity, "帐号绑定手机信息获取失败：" + msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
        	}
        } 
        else if (mBtnSenselessSupportPay == v) { // 是否支持充值
        	if (SsjjFNSpecial.getInstance().isSurportApi("4399SenselessIsSupportPay")){
        		SsjjFNSpecial.getInstance().invoke(mAcitivity, "4399SenselessIsSupportPay", null, new SsjjFNListener() {
					
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						// Code 1 means payment is supported and 2 means it is not; other codes
						// show nothing.
						if (code == 1) {
							Toast.makeText(mAcitivity, "可以充值", Toast.LENGTH_LONG).show();
						}else if (code == 2) {
							Toast.makeText(mAcitivity, "不支持充值", Toast.LENGTH_LONG).show();
						}
					}
				});
        	}
        }
        else if (mBtnGiftcodeUpload == v) { // 上传礼包激活码
        	if (SsjjFNSpecial.getInstance().isSurportApi("4399GiftcodeUpload")){
        		// Fixed test values for gift code, role name and server id.
        		SsjjFNParams params = new SsjjFNParams();
        		params.put("4399_param_giftcode_value", "123asdfuc");
        		params.put("4399_param_giftcode_roleName", "夏天总是下雨");
        		params.put("4399_param_giftcode_serverId", "1002");
        		
        		SsjjFNSpecial.getInstance().invoke(mAcitivity, "4399GiftcodeUpload", params, new SsjjFNListener() {
					
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						// Any code other than 1 is logged as a failure.
						if (code == 1) {
							Log.i("fnsdk", "上传激活码成功");
						} else {
							Log.i("fnsdk", "上传激活码失败");
						}
					}
				});
        	}
        	
        }
	}
	
	/**
	 * Shows nothing if the confirm feature is unsupported, so the scan from loginByQRCode stays
	 * unconfirmed; otherwise the positive button calls confirmQRCodeLogin and toasts its outcome,
	 * and the negative button only dismisses.
	 */
	protected void showConfirmDialog() {
		if (SsjjFNSpecial.getInstance().isSurportApi("4399ConfirmQRCodeLoginFunc")){
    		/**
    		 * Dialog to confirm QRCodeLogin. 
    		 */
    		AlertDialog.Builder builder = new AlertDialog.Builder(mAcitivity);
    		builder.setPositiveButton("确认登录", new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				FNSpecialApi4399jm.confirmQRCodeLogin(mAcitivity, new SsjjFNListener() {
    					
    					@Override
    					public void onCallback(int code, String msg, SsjjFNParams data) {
    						switch (code) {
    						case 0:
    							toast(msg);
    							break;
    						case 1:
    							toast("扫码登录成功");
    							break;
    						}
    					}
    				});
    			}
    		});
    		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		});
    		
    		// Builds and shows the AlertDialog on the Activity in one step.
    		builder.show();
    	}
	}

	/**
	 * Cancels any toast still showing so rapid callbacks replace each other instead of queueing.
	 */
	private void toast(final String txt) {
		
		if (null != mToast) {
			mToast.cancel();
		}
		
		mToast = Toast.makeText(mAcitivity, txt, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	/**
	 * Clears earlier buttons first so repeated results do not pile up; a null, non-SparseArray or
	 * empty result shows "support 0" and adds nothing.
	 */
	protected void createBtnByList(Object obj) {
		mLlContainer.removeAllViews();
		SparseArray<View.OnClickListener> funcList = null;
		if (obj instanceof SparseArray<?>) {
			// instanceof cannot check the generic type, so a value that is not a listener only
			// fails later, when it is used below.
			funcList = (SparseArray<View.OnClickListener>) obj;
		}
		
		if (null == funcList || funcList.size() == 0) {
			toast("support 0");
			return;
		}
		
		int size = funcList.size();
		for (int i = 0; i < size; i++) {
			Button button = new Button(mAcitivity);
			// Each key is a function id mapped to a label; appending "" turns the result into a
			// String, giving "null" when no name is found.
			button.setText(FNSpecialApi4399jm.AssiFunc.getNameById(funcList.keyAt(i)) + "");
			button.setOnClickListener(funcList.valueAt(i));
			mLlContainer.addView(button, lpLl);
		}
	}
	
	private void doForFuncList(Object obj) {
		SparseArray<View.OnClickListener> funcList = null;
		if (obj instanceof SparseArray<?>) {
			funcList = (SparseArray<View.OnClickListener>) obj;
		}
		
		if (null != funcList && funcList.size() > 0) { // 逻辑处理
			View.OnClickListener listener = funcList.get(1001);
			
		}
	}

}
