/*
 * Singleton that turns a stored share item into a Weibo multi-message and reports the outcome to a
 * listener. Callers set the listener and content first, then call share(activity). share creates
 * the handler on demand, checks which item fields are non-blank, and builds text, image and
 * webpage parts to match. Results come back through onNewIntent, which hands the result intent to
 * the handler, and through onResponse status codes. Each outcome finishes the activity remembered
 * during share before notifying the listener.
 */
package com.lanvelor.fnsdk.share.weibo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareUtil;
import com.lanvelor.fnsdk.share.wechat.ShareUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class WeiboShare {

	/**
	 * Created eagerly, so the content and listener set earlier are the ones later share and
	 * response calls use.
	 */
	private static WeiboShare instance = new WeiboShare();

	private WbShareHandler shareHandler;
	private FNShareItem mShareItem = null;
	private FNShareListener mListener = null;
	/**
	 * Held weakly so a pending share does not keep the activity alive; finishShareActivity
	 * finishes it on every outcome.
	 */
	private WeakReference<Activity> mResponseActivityWr;

	private WeiboShare() {
	}

	public static WeiboShare getInstance() {
		return instance;
	}

	/**
	 * Passes the caller's own ActivityInfo as the "activityInfo" extra, which is null if the
	 * lookup failed.
	 */
	public void startToWBShareActivity(Activity fromActivity) {
		ActivityInfo preActivityInfo = getPreActivityInfo(fromActivity);
		Intent intent = new Intent(fromActivity, WBShareActivity.class);
		intent.putExtra("activityInfo", preActivityInfo);
		intent.setFlags(0x10000);
		fromActivity.startActivity(intent);
		fromActivity.overridePendingTransition(0, 0);
	}

	/**
	 * On a package manager exception the error is only logged and null is returned.
	 */
	private ActivityInfo getPreActivityInfo(Activity fromActivity) {
		ActivityInfo activityInfo = null;

		try {
			ComponentName cn = new ComponentName(fromActivity.getPackageName(),
					fromActivity.getClass().getName());
			activityInfo = fromActivity.getPackageManager().getActivityInfo(cn,
					PackageManager.GET_ACTIVITIES);

			if (activityInfo == null) {
				return null;
			}
		} catch (Exception e) {
			LogUtil.i("get activity info error: " + e.getMessage());
		}

		return activityInfo;
	}

	/**
	 * Errors are only logged; if the constructor throws, shareHandler stays null and the next
	 * share calls init again.
	 */
	public void init(Activity activity) {
		try {
			shareHandler = new WbShareHandler(activity);
			shareHandler.registerApp(); // 注册到微博客户端
			shareHandler.setProgressColor(0xff33b5e5);
		}
		catch (Exception e) {
			LogUtil.i("weibo share init error: " + e.getMessage());
		}
	}

	public void setShareListener(FNShareListener listener) {
		mListener = listener;
	}

	public void setShareContent(FNShareItem shareItem) {
		mShareItem = shareItem;
	}

	/**
	 * setShareContent must have been called first, since every check below reads mShareItem.
	 */
	public void share(Activity activity) {
		mResponseActivityWr = new WeakReference<Activity>(activity);

		if(shareHandler == null) {
			init(activity);
		}

		// 判断参数
		boolean _link = false;
		boolean _text = false;
		boolean _title = false;
		boolean _img = false;
		boolean _imgPath = false;
		boolean _imgUrl = false;

		// 1.链接
		if(isNotEmpty(mShareItem.link)) {
			_link = true;
			// For links, checkThumbPath may fill thumbPath with a copied default icon. Because
			// that runs before the thumbPath check below, link shares also get an image part.
			checkThumbPath(activity, mShareItem);
		}

		// 2.图片
		if(isNotEmpty(mShareItem.imagePath)) {
			_img = true;
		}
		if(isNotEmpty(mShareItem.thumbPath)) {
			_imgPath = true;
		}

		// 3.文字
		if(isNotEmpty(mShareItem.desc)) {
			_text = true;
		}
		if(isNotEmpty(mShareItem.title)) {
			_title = true;
		}
		if(isNotEmpty(mShareItem.imageUrl)) {
			_imgUrl = true;
		}

		// 4.参数检查
		if(!_link && !_title && !_text && !_img && !_imgUrl && !_imgPath) {
			onShareFail("参数值不完整：" + mShareItem);
		}
		else {
			// A title or desc produces the text part, and any of the three image fields produces
			// the image part.
			sendMultiMessage(activity, _title || _text, _img || _imgPath || _imgUrl, _link);
		}
	}

	private void sendMultiMessage(Activity activity, boolean _txt, boolean _img, boolean _link) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		// 1.文本
		if (_txt) {
			weiboMessage.textObject = getTextObj();
		}

		// 2.图片
		if (_img) {
			weiboMessage.imageObject = getImageObj(activity);
		}

		// 3.链接（设置标题和描述信息）
		if (_link) {
			weiboMessage.mediaObject = getWebpageObj(activity);
		}

		try {
			shareHandler.shareMessage(weiboMessage, false);
		}
		catch (Exception e) {
			onShareFail("分享失败：" + e.getMessage());
		}
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// Missing parts become empty strings, e.g. title "Hi" with desc null gives "Hi\n".
		textObject.text = (mShareItem.title == null ? "" : mShareItem.title) + "\n" + (mShareItem.desc == null ? "" : mShareItem.desc);
		return textObject;
	}

	private ImageObject getImageObj(Activity activity) {
		// Priority is imagePath, then imageUrl, then thumbPath. The winning string is read by
		// decodeFile as a local file path, and decodeFile returns null if it cannot decode it.
		String _imgPath = "";
		if(isNotEmpty(mShareItem.imagePath)) {
			_imgPath = mShareItem.imagePath;
		}
		else if(isNotEmpty(mShareItem.imageUrl)) {
			_imgPath = mShareItem.imageUrl;
		}
		else if(isNotEmpty(mShareItem.thumbPath)) {
			_imgPath = mShareItem.thumbPath;
		}

		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(BitmapFactory.decodeFile(_imgPath));
		return imageObject;
	}

	private WebpageObject getWebpageObj(Activity activity) {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID on each call gives every webpage object its own identify value.
		mediaObject.identify = Utility.generateGUID();  // 唯一
		mediaObject.title = mShareItem.title == null ? "" : mShareItem.title;
		mediaObject.description = mShareItem.desc == null ? "" : mShareItem.desc;

		// 设置缩略图，缩略图为空时使用分享图片
		Bitmap bmp = null;
		String imgPath = mShareItem.thumbPath;
		// With no thumbPath, the share image is used as the thumbnail.
		if(imgPath == null || "".equals(imgPath)) {
			imgPath = mShareItem.imagePath;
		}

		// A null path becomes "", which does not exist, so bmp stays null; otherwise it is scaled
		// to fit 180x180.
		File imgFile = new File(imgPath == null ? "" : imgPath);
		if(imgFile.exists()) {
			bmp = ShareUtil.extractThumbNail(activity, imgPath, 180, 180, false);
		}
		mediaObject.setThumbImage(bmp);

		mediaObject.actionUrl = mShareItem.link;
		mediaObject.defaultText = mediaObject.title +"\n" + mediaObject.description;
		return mediaObject;
	}

	/**
	 * The handler must already exist; any exception is reported to the listener as a failure.
	 */
	public void onNewIntent(Intent intent, WbShareCallback shareCallback) {
		try {
			shareHandler.doResultIntent(intent, shareCallback);
		}
		catch (Exception e) {
			onShareFail("分享失败：" + e.getMessage());
		}
	}

	/**
	 * An unknown status is ignored: no callback fires and the activity stays open.
	 */
	public void onResponse(int status) {
		switch(status) {
			case SHARE_CODE_SUCC: {
				onShareSuccess();
				break;
			}
			case SHARE_CODE_FAIL: {
				onShareFail("分享失败");
				break;
			}
			case SHARE_CODE_CANCEL: {
				onShareCancel();
				break;
			}
		}
	}

	/**
	 * A cancelled login is reported to the listener as a cancelled share.
	 */
	public void onLoginCancel() {
		onShareCancel();
	}

	/**
	 * The activity is finished before the listener runs.
	 */
	private void onShareSuccess() {
		finishShareActivity();

		if (mListener != null) {
			mListener.onSucceed(mShareItem);
		}
	}

	private void onShareFail(String msg) {
		finishShareActivity();

		if (mListener != null) {
			mListener.onFail(mShareItem, msg);
		}
	}

	private void onShareCancel() {
		finishShareActivity();

		if (mListener != null) {
			mListener.onCancel(mShareItem);
		}
	}

	private void finishShareActivity() {
		// No-op if share was never called or the activity has been collected.
		if(mResponseActivityWr == null || mResponseActivityWr.get() == null) {
			return ;
		}

		mResponseActivityWr.get().finish();
	}

	private boolean isNotEmpty(String str) {
		// Whitespace-only strings such as "  " count as empty.
		return str != null && str.trim().length() > 0;
	}

	/**
	 * Keeps an existing thumb file. Otherwise it copies the bundled icon and overwrites the
	 * caller's item.thumbPath.
	 */
	private void checkThumbPath(Activity activity, final FNShareItem item) {
		if (isNotEmpty(item.thumbPath)) {
			File icon = new File(item.thumbPath);
			if (icon.exists()) {
				return;
			}
		}

		String thumbName = "fnsdk/share/thumbPath.png";
		String path = ShareUtils.copyIcon(activity, thumbName);

		LogUtil.i("convert thumbPath to: " + path);
		item.thumbPath = path;
	}

	/**
	 * Status values that onResponse maps to success, failure and cancel.
	 */
	public static final int SHARE_CODE_SUCC = 0;
	public static final int SHARE_CODE_FAIL = 1;
	public static final int SHARE_CODE_CANCEL = 2;
}
