/*
 * Launches an external activity for the static intent action, ACTION_OAUTH by default, and passes
 * its outcome to a static callback shared by all instances. onCreate asks the package manager
 * whether any activity answers the action. If one does, it starts it for a result with request
 * code 0; if none does, it calls onUnavailable and finishes the host. onActivityResult finishes
 * the host and hands the result to the callback once.
 */
package com.welvaren.sdk.base.oauth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.welvaren.sdk.base.util.SdkLog;

import java.util.List;

public class OAuthActivity extends BaseActivityHandler
{

  private String tag = OAuthActivity.class.getSimpleName();

  public static String ACTION_OAUTH = "com.m4399.gamecenter.action.OAUTH";
  public static String ACTION_SWITCH_USER = "com.m4399.gamecenter.action.SWITCH_USER";
  private static String intentAction = ACTION_OAUTH;
  /**
   * Cleared after one delivered result or in onDestroy, so a callback serves one launch at most.
   */
  private static OAuthCallback callback = null;

  public OAuthActivity(Activity activity)
  {
    super(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    SdkLog.logInfo(tag, "onCreate");

    Intent intent = new Intent(intentAction);
    PackageManager packageManager = getActivity().getPackageManager();
    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
    // An empty list means no installed activity handles the action, so nothing is launched.
    if (list.size() != 0) {
      intent.putExtra("client_id","");
      getActivity().startActivityForResult(intent, 0);
    } else {
      if (callback != null) {
        callback.onUnavailable();
      }
      getActivity().finish();
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    SdkLog.logInfo(tag, "onDestroy");
    callback = null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    SdkLog.logInfo(tag, "onActivityResult");
    getActivity().finish();
    if (callback != null) {
      callback.onResult(requestCode, resultCode, data);
      callback = null;
    }
  }
}
