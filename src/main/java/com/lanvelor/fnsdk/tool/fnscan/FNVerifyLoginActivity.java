/*
 * Confirms a PC login from a scanned QR code in two server round trips. onCreate shows the role
 * and game names from the intent extras, then sends those extras with step 1 through
 * QRManager.VerifyLoginTask. The button stays disabled while the request runs, and a reply with
 * code 1 turns it into the confirm button. Pressing confirm sends the same bundle with step 2, and
 * the outcome goes back to the launching adapter through setResult with one of three result codes.
 * The button's text doubles as its state.
 */
package com.lanvelor.fnsdk.tool.fnscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.update.util.AssetsLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class FNVerifyLoginActivity extends Activity{
    private ImageView mIvLogo;
    private TextView mTvUsername;
    private TextView mTvGamename;
    private Button mBtnConfirm;
    
    /**
     * Extras from the launching intent, reused for both steps; each step writes its own step value
     * into this same bundle.
     */
    Bundle mData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Layout and view ids are resolved by name at run time from the host package's resources.
        setContentView(getId("fnsdk_qrscan_activity_verify", "layout"));
        Intent data = getIntent();
        if (data != null) {
            setupView(data);
            
            Bundle bundle = data.getExtras();
            mData = bundle;
            verifyLogin(bundle);
        } else {
            LogUtil.e("data is null!");
            finish();
        }
    } 
    
    private void setupView(Intent data) {
        mIvLogo = ( ImageView ) findViewById(getId("fnsdk_qrscan_iv_logo"));        
        // With value 1 nothing changes here, so the layout's own logo shows; value 2 also keeps
        // that logo when loadBitmap gives null.
        if(FNToolConfig.showLogo == 0){
            mIvLogo.setVisibility(View.INVISIBLE);
        } else if(FNToolConfig.showLogo == 2){
            Bitmap logo = getCustomLogo(this);
            if (logo != null) {
                mIvLogo.setImageBitmap(logo);
            }
        }
        
        mTvUsername = (TextView) findViewById(getId("fnsdk_qrscan_tv_username"));
        mTvGamename = (TextView) findViewById(getId("fnsdk_qrscan_tv_gamename"));
        mBtnConfirm = (Button) findViewById(getId("fnsdk_qrscan_btn_confirm"));
        // The button stays disabled until step 1 answers, so step 2 cannot be sent before the
        // server has checked the token.
        mBtnConfirm.setEnabled(false);
        mBtnConfirm.setText("验证中...");
        
        mBtnConfirm.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) { 
                // The label decides the action, so the texts set in verifyLogin must match exactly
                // the ones compared in confirm.
                String action = mBtnConfirm.getText().toString();
                confirm(action); 
            }
            
        });
        
        Bundle bundle = data.getExtras();
        String username = bundle.getString("roleName");
        String msg1 = "您的帐号: " + username;
        mTvUsername.setText(msg1);
        
        String gamename = bundle.getString("gameName");
        String msg2 = "即将登录《" + gamename + "》手游PC版";
        mTvGamename.setText(msg2);
    }
    
    private void verifyLogin(Bundle data) {
        if (data == null) {
            LogUtil.e("verify login error, data is empty!");
            return;
        }
        
        data.putString("step", "1");
        new QRManager.VerifyLoginTask(this, data) {
            @Override
            public void verify(String result) {
                // Code 0 and the generic message stay in place when the reply cannot be parsed, so
                // that case is handled as a failure. On failure the result is set at once with the
                // msg extra, but the activity stays open until the user presses the button now
                // labelled for going back. Code -4 shows an extra toast before the server's
                // message.
                int code = 0;
                String errMsg = "请求服务器失败！";
                Bundle data = new Bundle(); 
                if (result != null && result.length() > 0) {                  
                    try {
                        JSONObject json = new JSONObject(result);
                        code = json.getInt("code");
                        errMsg = json.getString("msg");
                    } catch (JSONException e) {
                        
                    }
                     
                    if (code == 1) {
                        mBtnConfirm.setText("确定");
                        mBtnConfirm.setEnabled(true);
                    } else { // 提示错误
                        if (code == -4) {
                            Toast.makeText(activity, "登录验证已失效, 请退出游戏重新登录", Toast.LENGTH_SHORT).show();
                        }
                        
                        mBtnConfirm.setText("返回");
                        mBtnConfirm.setEnabled(true);
                        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                        data.putString("msg", errMsg);
                        returnWithData(0x70012, data);
                    }
                } else { 
                    mBtnConfirm.setText("返回");
                    mBtnConfirm.setEnabled(true);
                    Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                    data.putString("msg", errMsg);
                    returnWithData(0x70012, data);
                }
            }
        }.execute();
    }
    
    
    private void confirmLogin(Bundle data) {
        if (data == null) {
            LogUtil.e("confirm login error, data is empty!");
            return;
        } 
        
        // Same request task as step 1; only the step value differs.
        data.putString("step", "2");
        new QRManager.VerifyLoginTask(this, data) {
            @Override
            public void verify(String result) {
                int code = 0;
                String errMsg = "请求服务器失败！";
                Bundle data = new Bundle();
                if (result != null && result.length() > 0) {                  
                    try {
                        JSONObject json = new JSONObject(result);
                        code = json.getInt("code");
                        errMsg = json.getString("msg");
                    } catch (JSONException e) {
                        
                    }
                    
                    if (code == 1) { 
                        returnWithData(0x70011);
                    } else { // 提示错误
                        data.putString("msg", errMsg);
                        returnWithData(0x70012, data);
                    }
                } else { 
                    data.putString("msg", errMsg);
                    returnWithData(0x70012, data);
                }
                
                // finish runs after every branch, and always after setResult, so the adapter
                // receives this step's result.
                finish(); 
            }
        }.execute();
    }
    
    /**
     * Any other label, such as the one shown while verifying, does nothing.
     */
    private void confirm(String action) {
        if (action.equals("确定")) {
            mBtnConfirm.setEnabled(false);
            confirmLogin(mData);
        } else if (action.equals("返回")) {
            finish();
        }
    }
    
    /**
     * Public with a View argument for a layout onClick. It sets the result code that the adapter
     * turns into callback code 2.
     */
    public void back(View view) {
        returnWithData(0x70013);
        finish();
    }
    
    private void returnWithData(int resultCode) {
        returnWithData(resultCode, null);
    }
    
    /**
     * The failure code is always sent with a bundle holding msg, which the adapter reads from the
     * extras; the other codes carry no extras.
     */
    private void returnWithData(int resultCode, Bundle data) {
        if (data == null) {
            setResult(resultCode);
        } else {
            Intent i = new Intent();
            i.putExtras(data);
            setResult(resultCode, i);
        }
    }
    
    private int getId(String name) {
        return getId(name, "id");
    }
    
    private int getId(String name, String defType) {
        return getResources().getIdentifier(name, defType, getPackageName());
    }
    
    private Bitmap getCustomLogo(Context context) {
        // Reads the custom logo from the assets under fnres/qrscanui_custom; setupView calls this
        // only when showLogo is 2.
        return AssetsLoader.loadBitmap(context,"fnres/qrscanui_custom/logo.png");
    }
}
