/*
 * Host-side manager that keeps plugin APKs current, loads them and routes calls to their entry
 * classes. init stores the Context, sets up PkgPaths, UpdateManager and PluginHost, and passes a
 * ConfigFetchCallback to UpdateManager.checkUpdate. loadPlugins checks the signed MD5 of each
 * manifest resource, promotes or downloads files, then loadInstalledPlugins picks a verified file
 * per package, loads it and registers its PluginEntry objects in entries under "pkg#Class". While
 * rResult is null, invoke queues calls in pendingCalls for drainPendingCalls. After that, invoke,
 * the lifecycle methods and release fan out over the registered entries. Versions and timestamps
 * are kept in the ssjj_chat_sdk_info_cfg SharedPreferences.
 */
package com.lanvelor.chat.sdk.impl.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.lanvelor.chat.sdk.impl.api.ChatPlugin;
import com.lanvelor.chat.sdk.impl.api.ResultCallback;
import com.lanvelor.chat.sdk.impl.loader.model.LoadResult;
import com.lanvelor.chat.sdk.impl.loader.model.PkgFileInfo;
import com.lanvelor.chat.sdk.impl.loader.model.PkgList;
import com.lanvelor.chat.sdk.impl.loader.model.PkgVersion;
import com.lanvelor.chat.sdk.impl.loader.model.PluginInfo;
import com.lanvelor.chat.sdk.impl.loader.model.PluginResource;
import com.lanvelor.chat.sdk.impl.loader.model.SdkManifest;
import com.lanvelor.chat.sdk.impl.loader.model.VersionManifest;
import com.lanvelor.chat.sdk.impl.plugin.PluginHost;
import com.lanvelor.chat.sdk.impl.util.AppUtil;
import com.lanvelor.chat.sdk.impl.util.AssetUtil;
import com.lanvelor.chat.sdk.impl.util.HashUtil;
import com.lanvelor.chat.sdk.impl.util.LogUtil;
import com.lanvelor.chat.sdk.impl.util.RsaUtil;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatKit;
import com.lanvelor.chat.sdk.kit.ChatParam;
import com.lanvelor.chat.sdk.kit.sdk.PluginEntry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class PluginManager implements ChatPlugin {
	
	/**
	 * When true, release starts a KillProcessThread after sending release to every entry.
	 */
	boolean restartPending = false;
	
	Context context = null;
	/**
	 * Result of the last load. null means nothing has been loaded yet, which makes invoke queue
	 * calls and makes checkBlocked refuse the other entry points.
	 */
	LoadResult rResult = null;
	
	/**
	 * When non-empty, initPlugins passes it to every plugin's init under the key _config_.
	 */
	String config = null;
	
	/**
	 * Function lists per entry, keyed "pkg_Class" with an underscore, unlike entries, which uses
	 * #. invoke reads this first and asks the entry itself only when the list is missing or empty.
	 */
	private final Map<String, List<String>> supportCache = new HashMap<String, List<String>>();
	
	/**
	 * new Handler() binds to the Looper of the thread that builds this manager, so that thread
	 * needs one. downloadPlugin posts its DownloadRunnable here.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * Set from the traceListener object in init's param; reportTrace sends it timing text with
	 * code 1.
	 */
	private ChatBack traceListener = null;
	
	/**
	 * Only one load task runs at a time, because startLoadTask cancels the previous task before
	 * starting a new ConfigLoadTask.
	 */
	AsyncTask<String, String, LoadResult> loadTask = null;
	/**
	 * Rebuilt by each loadAndVerify run. isRecentlyDownloaded reads both lists to recognise files
	 * that were just fetched.
	 */
	private List<PluginResource> forceDownloads = new ArrayList<PluginResource>();
	private List<PluginResource> normalDownloads = new ArrayList<PluginResource>();
	
	/**
	 * PluginEntry objects keyed "pkg#SimpleClass"; loadInstalledPlugins clears and refills the
	 * map.
	 */
	private final Map<String, PluginEntry> entries = new HashMap<String, PluginEntry>();

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	/**
	 * invoke requests made before any load result, replayed in order by drainPendingCalls and
	 * cleared by init.
	 */
	private final List<PendingRequest> pendingCalls = new ArrayList<PendingRequest>();
	
	/**
	 * With a valid server manifest, signatures are checked and downloads run before loading.
	 * Otherwise only what is already on disk or in the assets is loaded.
	 */
	LoadResult loadPlugins(SdkManifest sdkManifest, ChatBack back) {
		if(sdkManifest != null && sdkManifest.isValid()) {
			return loadAndVerify(sdkManifest, back);
		}
		else {
			return loadInstalledPlugins(back);
		}
	}
	
	/**
	 * Returns the entry's result. When nothing is registered under pkg#simpleClz, it returns null
	 * after calling listener with -1 and "not found func".
	 */
	private Object invokeEntry(String pkg, String simpleClz, String func, ChatParam param, ChatBack listener) {
		
		String name = pkg + "#" + simpleClz;
		PluginEntry entry = entries.get(name);
		if(entry != null) {
			
			// 将activity/context参数替换为插件对应的上下文
			if(param != null) {
				// Any "activity" or "context" object, matched without regard to case, is replaced
				// by the plugin's own context from PluginHost, so the caller's ChatParam is
				// changed in place.
				Set<String> keys = param.mapObj().keySet();
				for (String key : keys) {
					if("activity".equalsIgnoreCase(key)
						|| "context".equalsIgnoreCase(key)) {
						param.putObj(key, PluginHost.getInstance().getPluginContext(pkg));
					}
				}
			}
			
			return entry.invoke(func, param, listener);
		}
		else {
			LogUtil.logInfoIfDebugFile("not found " + pkg + ":" + simpleClz);
		}
		
		if(listener != null) {
			listener.onBack(-1, "not found func: " + func, param);
		}
		return null;
	}
	/**
	 * Like invokeEntry, but passes raw arguments to invoke2 and reports nothing to anyone when the
	 * entry is missing.
	 */
	private Object invokeEntryQuiet(String pkg, String simpleClz, String func, Object ... param) {
		
		String name = pkg + "#" + simpleClz;
		PluginEntry entry = entries.get(name);
		if(entry != null) {
			return entry.invoke2(func, param);
		}
		else {
			LogUtil.logInfoIfDebugFile("not found " + pkg + ":" + simpleClz);
		}
		
		return null;
	}
	
	/**
	 * The latch is sized from the number of entries whose support list contains "init", and every
	 * call shares one errors list. InitWaitTask then waits on that latch and reports the errors to
	 * initListener.
	 */
	void initPlugins(Context context, final ChatParam param, final ChatBack initListener) {
		if(param != null) {
			if(config != null && config.length() > 0)
				param.put("_config_", config);
		}
		
		// When blocked (no load result or no plugins), the listener still gets 1 and "succ" at
		// once, and no plugin init runs.
		String code = checkBlocked("init");
		if(code != null) {
			if(initListener != null) {
				initListener.onBack(1, "succ", new ChatParam());      
			}
			return;
		}
		
		List<PluginInfo> pList = getPluginList();
		if(pList != null && pList.size() > 0) {
			
			Map<String, Integer> nums = new HashMap<String, Integer>();
			
			int initTotal = 0;
			for (PluginInfo info : pList) {
				int initNum = 0;
				String pkg = info.pkg;

				List<String> entryList = info.entries;
				for (String simpleName : entryList) {
					List<String> functions = getSupportList(pkg, simpleName);
					if(functions != null) {
						for (String func : functions) {
							if("init".equals(func)) {
								++initTotal;
								++initNum;
							}
						}
					}
				}
				
				nums.put(pkg, initNum);
			}
			
			final List<String> errors = new ArrayList<String>();
			final CountDownLatch latch = new CountDownLatch(initTotal);
			
			for (PluginInfo info : pList) {
				String pkg = info.pkg;

				int num = nums.get(pkg);
				LogUtil.logInfoIfDebugFile("call init " + pkg + " " + num);
				
				List<String> classes = info.entries;
				for (String simpleClass : classes) {
					
					// Each call gets its own InitCallback, but all of them share the same errors
					// list and latch.
					invokeEntry(pkg, simpleClass, "init", param, new InitCallback(this, errors, latch));
				}				
			}
			
			new InitWaitTask(this, latch, initListener, errors).execute();
		}
		else {
			if(initListener != null) {
				initListener.onBack(1, "succ", new ChatParam());      
			}
		}
	}
	
	/**
	 * Each entry class is obtained through its static getInstance via PluginHost. A null result,
	 * or one that is not a PluginEntry, is logged and skipped.
	 */
	private void registerEntries(PluginInfo info) {
		if(info == null || info.entries == null) return;
		List<String> classes = info.entries;
		
		for (String simpleClass : classes) {
			Object entry = PluginHost.getInstance().invokeStatic(info.pkg, simpleClass, "getInstance", null, null);
			if(entry != null) {
				if(entry instanceof PluginEntry) {
					String name = info.pkg + "#" + simpleClass;
					PluginEntry pluginEntry = (PluginEntry) entry;
					try {
						entries.put(name, pluginEntry);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					LogUtil.logError(simpleClass + " is not PluginEntry instance!");
				}
			}
			else {
				LogUtil.logError(simpleClass + ".getInstance() is null");
			}
		}
	}
	
	void startLoadTask(final SdkManifest sdkManifest, final ChatParam param, final ChatBack back) {
		LogUtil.logInfoIfDebugFile(sdkManifest + "");
		
		if(loadTask != null) {
			loadTask.cancel(true);
		}
		
		loadTask = new ConfigLoadTask(this, sdkManifest, back, param).execute();
	}	
		
	/**
	 * Returns early, without calling back, when the current or the downloaded APK already has the
	 * manifest MD5. Otherwise it records the pending version under info_down_<pkg> and posts the
	 * download to handler.
	 */
	private void downloadPlugin(final PluginResource resource, final ResultCallback<String> callback) {
		
		
		File curFile = new File(PkgPaths.getCurApkPath(resource.pkg));
		if(curFile.exists()) {
			String md5 = HashUtil.md5File(curFile.getAbsolutePath());
			if(md5 != null && md5.equalsIgnoreCase(resource.md5)) {
				LogUtil.logInfoIfDebugFile("down cancel, exists " + curFile.getName());
				return;
			}
		}
		
		File downFile = new File(PkgPaths.getDownApkPath(resource.pkg));
		if(downFile.exists()) {
			String md5 = HashUtil.md5File(downFile.getAbsolutePath());
			if(md5 != null && md5.equalsIgnoreCase(resource.md5)) {
				LogUtil.logInfoIfDebugFile("down cancel, exists " + downFile.getName());
				return;
			}
		}

		PkgVersion verInfo = PkgVersion.fromResource(resource);
		invokePrefPut(downInfoKey(resource.pkg), verInfo.toString());

		handler.post(new DownloadRunnable(this, resource, downFile, callback));
	}	

	/**
	 * Same MD5 test as the early returns in downloadPlugin. loadAndVerify calls it first, so a
	 * force-download latch is never left waiting on a download that returned without calling back.
	 */
	private boolean hasMatchingFile(PluginResource resource) {
		File[] files = { new File(PkgPaths.getCurApkPath(resource.pkg)), new File(PkgPaths.getDownApkPath(resource.pkg)) };
		for (File f : files) {
			if(f.exists()) {
				String md5 = HashUtil.md5File(f.getAbsolutePath());
				if(md5 != null && md5.equalsIgnoreCase(resource.md5)) {
					return true;
				}
			}
		}
		return false;
	}

	private void deleteFile(File file) {
		if(file == null || !file.exists()) return;
		file.delete();
	}
	
	/**
	 * commit writes synchronously. Before init sets context, the value is dropped.
	 */
	private void invokePrefPut(String key, long val) {
		if(context != null) {
			SharedPreferences sp = context.getSharedPreferences("ssjj_chat_sdk_info_cfg", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putLong(key, val);
			editor.commit();
		}
	}
	
	private void invokePrefPut(String key, String val) {
		if(context != null) {
			SharedPreferences sp = context.getSharedPreferences("ssjj_chat_sdk_info_cfg", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(key, val);
			editor.commit();
		}
	}
	
	/**
	 * For third-party libraries, the first entry name is tried as a fully qualified class in the
	 * host ClassLoader. The APK is loaded through PluginHost only when that class is not found.
	 */
	private void loadIfAbsent(String pkg, String pluginPath, List<String> funcs) {
		if(funcs == null || funcs.size() == 0) {
			LogUtil.logInfoIfDebugFile("load cancel, not found main class " + pkg);
		}
		else {
			String funcClass = funcs.get(0);
			
			Class<?> clazz = null;
		    try {
		        clazz = context.getClassLoader().loadClass(funcClass);
		    } catch (Exception e1) {
		    }

		    if(clazz == null) {
		    	LogUtil.logInfoIfDebugFile("load real " + pkg);
		    	PluginHost.getInstance().loadPlugin(pkg, pluginPath);
		    }
		    else {
		    	LogUtil.logInfoIfDebugFile("load cancel, exists " + pkg);
		    }
		}
	}
	
	/**
	 * Promotes a downloaded file to the current path when it passes verifyPluginFile and its MD5
	 * matches the manifest, then stores the version as JSON under info_cur_<pkg>. A failing file
	 * is deleted and its info_down entry cleared. If the rename fails, the result is false and the
	 * downloaded file stays.
	 */
	private boolean verifyAndMove(File oldFile, File curFile, PluginResource resource, PkgVersion verInfo) {
		if(oldFile.exists()) {
			// Prefixing "" turns a null hash into the text "null", which never equals a manifest
			// MD5.
			String md51 = "" + HashUtil.md5File(oldFile.getAbsolutePath());

			if(verifyPluginFile(oldFile.getAbsolutePath()) && md51.equalsIgnoreCase(resource.md5)) {
				deleteFile(curFile);
				if(oldFile.renameTo(curFile)) {
					invokePrefPut(curInfoKey(resource.pkg), verInfo.toJson().toString());
					return true;
				}
			}
			else {
				deleteFile(oldFile);
				invokePrefPut(downInfoKey(resource.pkg), "");
			}
		}
		return false;
	}
	
	/**
	 * A file counts as just downloaded when a listed resource for the package (case-insensitive)
	 * has exactly its size and the file was modified less than 600,000 ms (ten minutes) ago. A
	 * size that does not parse counts as 0.
	 */
	private boolean isRecentlyDownloaded(File file, String pkg) {
		List<PluginResource> list = new ArrayList<PluginResource>();
		if(forceDownloads != null) {
			list.addAll(forceDownloads);
		}
		if(normalDownloads != null) {
			list.addAll(normalDownloads);
		}
		
		if(list.size() > 0) {
			for (PluginResource r : list) {
				if(r.pkg != null && r.pkg.equalsIgnoreCase(pkg)) {
					long size = 0;
					try {
						size = Long.valueOf(r.size);
					} catch (Exception e) {
					}
					
					if(file.length() == size
						&& (System.currentTimeMillis() - file.lastModified()) < 10 * 60 * 1000) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	private boolean isSupported(String pkg, String clz, String func) {
		
		String name = pkg + "#" + clz;
		PluginEntry entry = entries.get(name);
		if(entry != null) {			
			return entry.isSupport(func);
		}
		else {
			LogUtil.logInfoIfDebugFile("not found " + pkg + ":" + clz);
		}
		return false;
	}

	private LoadResult loadAndVerify(SdkManifest sdkManifest, ChatBack back) {
		
		List<PluginResource> list = sdkManifest.result;
		List<PluginResource> validList = new ArrayList<PluginResource>();
		
		forceDownloads = new ArrayList<PluginResource>();
		normalDownloads = new ArrayList<PluginResource>();
		
		VersionManifest verSetting = new VersionManifest();
		
		// Only resources whose sign decrypts to their md5 are kept, and their versions overwrite
		// srv_cfg_list before any file work.
		for (PluginResource resource : list) {
			boolean succ = verifySignature(resource.sign, resource.md5);
			if(succ) {
				validList.add(resource);

				PkgVersion verInfo = new PkgVersion();
				verInfo.pkg = resource.pkg;
				verInfo.md5 = resource.md5;
				verInfo.sign = resource.sign;
				verSetting.items.add(verInfo);
				
			}
			else {
				LogUtil.logError("check sign err: " + resource.getRaw());
			}
		}

		invokePrefPut(serverConfigKey(), verSetting.toString());

		// validList and verSetting.items grow together in the loop above, so index i in both names
		// the same resource.
		for (int i = 0; i < verSetting.items.size(); i++) {
			PluginResource resource = validList.get(i);
			PkgVersion verInfo = verSetting.items.get(i);

			String pkg = resource.pkg;
			File downFile = new File(PkgPaths.getDownApkPath(pkg));
			File curFile = new File(PkgPaths.getCurApkPath(pkg));

			// A current file with the manifest MD5 is up to date, and any leftover download is
			// deleted. Otherwise a verified download is promoted, and failing that the resource is
			// queued as force (force == 1) or normal.
			if(curFile.exists()) {
				String md5 = "" + HashUtil.md5File(curFile.getAbsolutePath());
				if(md5.equalsIgnoreCase(resource.md5)) {

					LogUtil.logInfoIfDebugFile(resource.pkg + " is the new");

					deleteFile(downFile);
					invokePrefPut(downInfoKey(pkg), verInfo.toString());
				}
				else {
					LogUtil.logInfoIfDebugFile(resource.pkg + " is old, cur " + md5 + ", new " + resource.md5);
					if(verifyAndMove(downFile, curFile, resource, verInfo)) {
						
					}
					else if(resource.force == 1) {
						forceDownloads.add(resource);
					}
					else {
						normalDownloads.add(resource);
					}
				}
			}
			else if(verifyAndMove(downFile, curFile, resource, verInfo)) {

			}
			else if(resource.force == 1) {
				forceDownloads.add(resource);
			}
			else {
				normalDownloads.add(resource);
			}
		}
		
		// This thread blocks until every force download has called back or was already present.
		// Normal downloads are started below and not awaited.
		if(forceDownloads.size() > 0) {
			final CountDownLatch latch = new CountDownLatch(forceDownloads.size());
			
			LogUtil.logInfoIfDebugFile("force down start");
			for (PluginResource resource : forceDownloads) {
				
				// Counted down at once, because downloadPlugin would return without calling back
				// for a file that already matches.
				if(hasMatchingFile(resource)) {
					latch.countDown();
					continue;
				}
				
				final long start = System.currentTimeMillis();

				downloadPlugin(resource, new ForceDownCallback(this, resource, latch, start));
			}
			
			try {
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			LogUtil.logInfoIfDebugFile("force down end all");
		}
		else {
			LogUtil.logInfoIfDebugFile("no force down");
		}
		
		if(normalDownloads.size() > 0) {
			for (PluginResource resource : normalDownloads) {
				
				LogUtil.logInfoIfDebugFile("normal down start " + resource.pkg);
				downloadPlugin(resource, new DownloadCallback(this, resource));
			}
		}
		else {
			LogUtil.logInfoIfDebugFile("no normal down");
		}
		
		return loadInstalledPlugins(back);
	}
	
	/**
	 * Builds the package list from the bundled info asset merged with the saved server list. It
	 * then resolves each package to a verified file and loads type "plugin" packages before "3rd"
	 * ones.
	 */
	private LoadResult loadInstalledPlugins(ChatBack back) {
		
		LogUtil.logDebug("load start...");
		
		LoadResult loadInfo = new LoadResult();
		
		String value = readConfig(serverConfigKey());
		VersionManifest pkgVersionManifest = VersionManifest.parse(value);
		
		String infoString = AssetUtil.readAssetText(context, PkgPaths.getInfoPath());
		PkgList pkgVerList = PkgList.parse(infoString);

		// The bundled list is saved as srv_cfg_list here, so later loads take the merge branch.
		if(!pkgVersionManifest.hasItems()) {
			//pkgList列表为空的话，代表是初始化的时候
			pkgVersionManifest.items = new ArrayList<PkgVersion>();
			
			for (PkgFileInfo fileInfo : pkgVerList.items) {
				PkgVersion pkgVersion = new PkgVersion();
				pkgVersion.pkg = fileInfo.pkg;
				pkgVersion.sign = fileInfo.sign;
				pkgVersion.md5 = fileInfo.md5;
				pkgVersionManifest.items.add(pkgVersion);
			}
			
			invokePrefPut(serverConfigKey(), pkgVersionManifest.toString());
		} 
		else {
			// 把已保存但内置列表中没有的插件补进列表
			List<PkgVersion> missVersions = new ArrayList<PkgVersion>();
			// Saved packages that are not in the bundled list are appended with an empty path.
			for (PkgVersion pkgVersion : pkgVersionManifest.items) {
				boolean isExsit = false;
				for (PkgFileInfo fileInfo : pkgVerList.items) {
					if(fileInfo != null && fileInfo.pkg != null) {
						if(fileInfo.pkg.equalsIgnoreCase(pkgVersion.pkg)) {
							isExsit = true;
							break;
						}
					}
				}
				
				if(!isExsit) {
					missVersions.add(pkgVersion);
				}
			}

			for (PkgVersion pkgVersion : missVersions) {
				PkgFileInfo fileInfo = new PkgFileInfo();
				fileInfo.path = "";
				fileInfo.pkg = pkgVersion.pkg;
				fileInfo.md5 = pkgVersion.md5;
				fileInfo.sign = pkgVersion.sign;
				pkgVerList.items.add(fileInfo);
			}
		}
		
		long start = System.currentTimeMillis();

		List<PluginInfo> rList = new ArrayList<PluginInfo>();
		
		for (PkgFileInfo fileInfo : pkgVerList.items) {
			String assetDir = PkgPaths.getPkgPath(fileInfo.path);
			
			String pkg = fileInfo.pkg;
			UpdateState result = resolvePlugin(pkg, assetDir);
			if(!result.ready) {
				LogUtil.logInfoIfDebugFile("check fail " + pkg + ": " + assetDir);
				continue;
			}

			File validFile = new File(result.path);
			if(!validFile.exists()) {
				LogUtil.logInfoIfDebugFile("check ok but not exists " + result.path);
				continue;
			}
			
			PluginInfo info = new PluginInfo();
			// The package name, version and entries come from the APK's own manifest, not from the
			// list. Entries are the com.lanvelor.chat.ent meta-data split on |, e.g. "A|B" gives
			// [A, B]; with no meta-data bundle the list stays empty.
			PackageInfo pkgInfo = AppUtil.getArchiveInfo(context, result.path);
			Bundle metaData = AppUtil.getMetaData(pkgInfo);
			
			info.version = pkgInfo == null ? "read err..." : pkgInfo.versionName;
			info.packageName = AppUtil.getPackageName(pkgInfo);
			info.pkg = info.packageName;
			info.type = categoryOf(info.packageName);
			info.entries = new ArrayList<String>();

			if(metaData != null) {
				String rawClz = "" + metaData.get("com.lanvelor.chat.ent");
				for (String string : rawClz.split("\\|")) {
					info.entries.add(string);
				}
			}
			
			if(!info.isValid()) {
				LogUtil.logError("read info err: " + pkg + " -> " + result.path);
				continue;
			}
						
			info.path = result.path;
			rList.add(info);
		}

		reportTrace("copy&verify plug " + (System.currentTimeMillis() - start) + "ms");
		
		// Clearing first means entries from an earlier load do not survive a reload.
		entries.clear();
		
		// Order per plugin matters: the APK is loaded before its getInstance can be reached, and
		// entries are registered before setPluginContext and cacheSupportList look them up.
		for (PluginInfo info : rList) {
			if("plugin".equalsIgnoreCase(info.type)) {
				loadInfo.plugins.add(info);
				
				long t = System.currentTimeMillis();
				
				loadPlugin(info.pkg, info.path);
				
				registerEntries(info);
				
				setPluginContext(info);
				
				cacheSupportList(info);
				
				String stub = stripPrefix(info.pkg) + " " + "v" + info.version + " " + (System.currentTimeMillis() - t) + "ms";
				reportTrace(stub);
				LogUtil.logDebug("loaded " + stub);
			}
		}
		
		// 3rd packages are never registered in entries, so invoke and the lifecycle calls do not
		// reach them.
		for (PluginInfo info : rList) {
			if("3rd".equalsIgnoreCase(info.type)) {
				loadInfo.libs.add(info);
				long t = System.currentTimeMillis();
				
				loadIfAbsent(info.pkg, info.path, info.entries);
				
				reportTrace("v" + info.version + " " + info.pkg.replace("com.lanvelor.chat.", "") + " " + (System.currentTimeMillis() - t) + "ms");
			}
		}
		
		LogUtil.logDebug("loaded all done...");
		return loadInfo;
	}
	/**
	 * Gives every registered entry of the plugin its PluginHost activity as context, along with
	 * the host context, the package name and the activity's application. With no activity, nothing
	 * is set.
	 */
	private void setPluginContext(PluginInfo info) {
		Activity activity = (Activity) PluginHost.getInstance().getActivity(info.pkg);
		if(activity == null) {
			LogUtil.logInfoIfDebugFile("setPluginRes " + info.pkg + ", activity is null");
		}
		else {
			String pkg = info.packageName;
			String pluginPkg = info.pkg;
			List<String> entryList = info.entries;
			for (String simpleName : entryList) {
				
				String name = pluginPkg + "#" + simpleName;
				PluginEntry entry = entries.get(name);
				if(entry == null) {
					LogUtil.logInfoIfDebugFile("not found " + pluginPkg + ":" + simpleName);
					continue;
				}
				
				entry.setContext(activity);
				entry.setHostContext(context);
				entry.setPkg(pkg);
				entry.setApplication(activity.getApplication());
			}
		}
	}

	private void prepareLoader(final ChatParam initParams, final ChatBack initListener) {
		final long start = System.currentTimeMillis();
		UpdateManager.getInstance().checkUpdate(initParams, new ConfigFetchCallback(this, start, initParams, initListener));
	}

	void reportTrace(String state) {
		if(traceListener != null) {
			traceListener.onBack(1, state, null);
		}
	}

	private void queueCall(String funcName, ChatParam param, ChatBack listener) {
		PendingRequest req = new PendingRequest();
		req.action = funcName;
		req.param = param;
		req.back = listener;
		pendingCalls.add(req);
	}

	private void invokeAll(String pkg, String fname, List<String> classes) {
		for (String simpleClass : classes) {
			invokeEntryQuiet(pkg, simpleClass, fname);
		}
	}
	
	/**
	 * 验证签名的方法
	 * @param sign 数据
	 * @param key 需要比较的MD5
	 * @return 用公钥解出的内容是否与key一致
	 */
	private boolean verifySignature(String sign, String key) {
		// The sign is decrypted with this fixed public key through RsaUtil; a null result fails
		// the check.
		String pub = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP9hc9geLU5H/iKVEDQ/9kHtFbmwbZobnB3MAfVoqk+4kElZUC6jYNtF6/mhGGCmba6QLlHdbIBH4VgsBC0UUAU4dQD7Fj7j7qXpKG2n3MYFdeVR2Hi6gAo88d6ViYMatTZCcAUk7lOEg/lwB1Yt5ufPUvWKqEemadriTSwq5m2wIDAQAB";
		String string = RsaUtil.decryptWithPublicKey(sign, pub);
		if(string != null) {
			return string.equalsIgnoreCase(key);
		}
		return false;
	}
	
	private String readConfig(String key) {
		if(context == null) return "";
		SharedPreferences sp = context.getSharedPreferences("ssjj_chat_sdk_info_cfg", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	private String pluginKey(String pkg, String clz) {
		return pkg + "#" + clz;
	}

	/**
	 * A null list from a missing entry is stored as well, and invoke then falls back to
	 * isSupported.
	 */
	private void cacheSupportList(PluginInfo info) {
		for (String simpleClass : info.entries) {
			List<String> funcs = getSupportList(info.pkg, simpleClass);
			LogUtil.logInfoIfDebugFile("getSupportList " + info.pkg + ": " + funcs);
			supportCache.put(info.pkg + "_" + simpleClass, funcs);
		}
	}

	private long readLongPref(String key) {
		if(context == null) 
			return 0;
		SharedPreferences sp = context.getSharedPreferences("ssjj_chat_sdk_info_cfg", Context.MODE_PRIVATE);
		return sp.getLong(key, 0);
	}

	/**
	 * Picks the file a package runs from. A verified download is promoted to current; if no
	 * current file then exists, the bundled asset is copied to the default path. A file that fails
	 * verifyPluginFile is deleted and replaced by the asset copy. ready is false when neither the
	 * current file nor the asset exists, or when the final file fails verification.
	 */
	private UpdateState resolvePlugin(String pluginId, String assetDir) {

		boolean verifyPass = false;
		String pkgPath = "";

		String defaultPath = PkgPaths.getDefaultApkPath(pluginId);
		File assetFile = new File(defaultPath);
		File downFile = new File(PkgPaths.getDownApkPath(pluginId));
		File curFile = new File(PkgPaths.getCurApkPath(pluginId));
		
		boolean needClearOld = false;
		
		// 对比lastUpdateTime是否变化，判断宿主是否更新
		long curTime = AppUtil.getLastUpdateTime(context);
		// lastuptime_<id> holds the host app's last update time, and the new value is saved before
		// the comparison. A changed time marks a host update. When curTime is 0 or less,
		// compareAsset against the default copy decides instead.
		long oldTime = readLongPref("lastuptime_" + pluginId);
		
		LogUtil.logInfoIfDebugFile("save: " + dateFormat.format(new Date(oldTime)));
		LogUtil.logInfoIfDebugFile("cur : " + dateFormat.format(new Date(curTime)));
		
		invokePrefPut("lastuptime_" + pluginId, curTime);
		if(curTime > 0) {
			if(curTime != oldTime) {
				 needClearOld = true;
				 
			}
		}
		else {
			if(!AssetUtil.compareAsset(context, assetDir, defaultPath, 128)) {
				needClearOld = true;
			}
		}
		
		// On a host update the default copy is deleted. Downloaded or current files that differ
		// from the asset are deleted too, unless isRecentlyDownloaded shows they were just
		// fetched.
		if(needClearOld) {
			deleteFile(assetFile);
			
			LogUtil.logInfoIfDebugFile("assets has new: " + pluginId);
			if(!AssetUtil.compareAsset(context, assetDir, downFile.getAbsolutePath(), 256)) {
				
				if(!isRecentlyDownloaded(downFile, pluginId)) {
					deleteFile(downFile);
					
					LogUtil.logInfoIfDebugFile("del down");
				}
			}
			
			if(!AssetUtil.compareAsset(context, assetDir, curFile.getAbsolutePath(), 256)) {
				
				if(!isRecentlyDownloaded(curFile, pluginId)) {
					deleteFile(curFile);
					
					LogUtil.logInfoIfDebugFile("del cur");
				}
			}
		}
		
		boolean isInstall = false;
		String installedPath = "";
		
		if(downFile.exists()) {
			boolean verify = verifyPluginFile(downFile.getAbsolutePath());
			
			if(verify) {
				deleteFile(curFile);
				boolean rename = downFile.renameTo(curFile);
				
				if(rename) {
					deleteFile(downFile);
				
					isInstall = true;
					installedPath = curFile.getAbsolutePath();
				}
				else{
					LogUtil.logError("rename fail: " + downFile);
				}
			}
			else {
				LogUtil.logInfoIfDebugFile("verify down err: " + downFile);
				LogUtil.logInfoIfDebugFile("user cur, exist = " + curFile.exists());
			}
		}
		
		pkgPath = curFile.getAbsolutePath();
		
		if(!new File(pkgPath).exists()) {

			if(!AssetUtil.assetExists(context, assetDir)) {
				
				UpdateState result = new UpdateState(this);
				result.ready = false;
				result.path = pkgPath;
				LogUtil.logInfoIfDebugFile("not found in assets " + pluginId + ": " + assetDir);
				return result;
			}
			
			pkgPath = copyFromAssets(pluginId, assetDir);
		}
		
		// A file promoted from the download in this call was already verified, so it is not
		// checked again.
		if(isInstall && installedPath.equals(pkgPath)) {
			verifyPass = true;
		}
		else {
			verifyPass = verifyPluginFile(pkgPath);
			
			if(verifyPass) {
				
			}
			else {
				// copyFromAssets keeps an existing default file, so the failing file is deleted
				// first to force a fresh copy.
				LogUtil.logError("verify: " + pkgPath);
				
				File file = new File(pkgPath);
				deleteFile(file);
				
				pkgPath = copyFromAssets(pluginId, assetDir);
				LogUtil.logInfoIfDebugFile("use default: " + pkgPath);
				
				verifyPass = verifyPluginFile(pkgPath);
				if(verifyPass) {
					
				}
				else {
					LogUtil.logError("load cancel, verify fail: " + assetDir);
				}
			}
		}
		
		UpdateState result = new UpdateState(this);
		result.ready = verifyPass;
		result.path = pkgPath;
		return result;
	}
	
	private String downInfoKey(String pkg) {
		return "info_down_" + pkg;
	}
	
	private void loadPlugin(String package1, String srcPath) {
			
		String id  = package1;
		PluginHost.getInstance().loadPlugin(id, srcPath);
	}
	
	private String curInfoKey(String pkg) {
		return "info_cur_" + pkg;
	}

	/**
	 * Copies only when the default file is missing, and returns its path in either case.
	 */
	private String copyFromAssets(String pluginId, String assetDir) {
		String path = PkgPaths.getDefaultApkPath(pluginId);
		File file = new File(path);
		
		if(!file.exists()) {
			AssetUtil.copyAsset(context, assetDir, path);
			LogUtil.logInfoIfDebugFile("copy done: " + path);
		}
		else {
			LogUtil.logInfoIfDebugFile("copy cancel, exists: " + path);
		}
		return path;
	}

	private String serverConfigKey() {
		return "srv_cfg_list";
	}

	private String categoryOf(String pkg) {
		if(pkg != null && pkg.startsWith("com.lanvelor.chat.lib3rd")) {
			return "3rd";
		}
		return "plugin";
	}
	
	private List<String> getSupportList(String pkg, String clz) {
		
		String name = pkg + "#" + clz;
		PluginEntry entry = entries.get(name);
		if(entry != null) {
			return entry.getSupportList();
		}
		else {
			LogUtil.logInfoIfDebugFile("not found " + pkg + ":" + clz);
		}
		return null;
	}

	final String stripPrefix(String s) {
		return s == null ? null : s.replace("com.lanvelor.chat.", "");
	}

	private List<PluginInfo> getPluginList() {
		return rResult == null ? null : rResult.plugins;
	}
	
	/**
	 * Replays the queued calls through invoke in order. The list is not cleared here; only init
	 * clears it.
	 */
	final void drainPendingCalls() {
		
		for (PendingRequest req : pendingCalls) {
			LogUtil.logInfoIfDebugFile("do rec " + req.action);
			invoke(req.action, req.param, req.back);
		}
	}
	
	//插件真实性验证
	private boolean verifyPluginFile(String pkgFile) {
		boolean exists = FileHelper.getInstance().fileExists(pkgFile);
		if(!exists) {
			LogUtil.logError("plugin verify err " + pkgFile);
		}
		else {
			String code = FileHelper.getInstance().readFile(context, pkgFile);
			if(!PkgPaths.configKey.equalsIgnoreCase(code)) {
				LogUtil.logError("plugin sign md5 err " + code + ", " + pkgFile);
				exists = false;
			}
		}
		return exists;
	}
	
	/**
	 * Returns null when calls may go ahead, otherwise the reason text, which callers pass back to
	 * listeners.
	 */
	private String checkBlocked(String who) {
		String code = null;
		if(rResult == null) {
			code = who + " cancel! not load plugin";
			LogUtil.logInfoIfDebugFile(code);
		}
		else if(!rResult.hasPlugins()) {
			code = who + " cancel! plugin list is empty";
			LogUtil.logInfoIfDebugFile(code);
		}
		return code;
	}
	
	//-------------------- 提供给其他插件统一调用的接口start ---------------------

	private void invokeLifecycle(String action) {
		
		// Calls the named method with no arguments on every entry of every loaded plugin; does
		// nothing when blocked.
		String code = checkBlocked("invoke(" + action + ")");
		if(code == null) {
			List<PluginInfo> pList = getPluginList();
			for (PluginInfo info : pList) {
				invokeAll(info.pkg, action, info.entries);
			}
		}
	}
	
	/**
	 * 接口描述：调用插件的功能接口，结果通过back异步返回；插件未加载时请求会被缓存
	 * @param action 方法名
	 * 		注意点：可写成"前缀:方法名"，只调用入口类名以该前缀开头的插件
	 * @param param ChatParam参数
	 * @param back 异步回调
	 * @return 执行结果的对应返回值。
	 */
	@Override
	public Object invoke(String action, ChatParam param, final ChatBack back) {
		
		final String method = action;
		
		if(!"isSupport".equalsIgnoreCase(method)) {
			LogUtil.logInfoIfDebug("host invoke " + method + ", " + param);
		}

		String code = checkBlocked("invoke(" + method + ")");
		if (code != null) {
			// Calls are queued only while no load result exists and after init has set context. A
			// queued call returns null and is answered only when it is replayed.
			if(rResult == null && context != null) {
				queueCall(action, param, back);
			}
			else if(back != null) {
				back.onBack(-1, code, new ChatParam());
			}
			return null;
		}
		
		String pkg = null;
		
		String func = null;
		
		// "Pay:buy" limits the call to entries whose simple class name starts with "Pay", while
		// "buy" goes to every entry. "Pay:" splits into a single part and keeps "Pay:" as the
		// function name.
		if (method.contains(":")) {
			String[] split = method.split(":");
			if(split.length > 1) {
				pkg = split[0];
				func = split[1];
			}
			else {
				func = method;
			}
		}
		else {
			func = method;
		}
		
		List<PluginInfo> plist = getPluginList();
		
		Object result = null;
		
		boolean executed = false;
		
		// Every supporting entry is called, not just the first, and the result is the last
		// non-null return.
		for (PluginInfo info : plist) {
			for (String simpleClass : info.entries) {
				boolean support = false;
				
				List<String> functions = supportCache.get(info.pkg + "_" + simpleClass);
				if(functions != null && functions.size() != 0) {
					support = functions.contains(func);
				}
				else {
					support = isSupported(info.pkg, simpleClass, func);
				}
				
				if(pkg != null && !simpleClass.startsWith(pkg)) {
					continue;
				}
				
				if(support){
					Object ret = invokeEntry(info.pkg, simpleClass, func, param,back);
					if(ret != null) {
						result = ret;
					}
					executed = true;
				}
			}
		}
		
		if(!executed) {
			if (back != null) {
				back.onBack(-1, "not support " + func, new ChatParam());
			}
		}
		
		return result;
	}
	
	/**
	 * 接口文档：SdkLifecycle：生命周期
	 */
	@Override
	public void onResume() {
		LogUtil.logInfoIfDebug("onResume");
		invokeLifecycle("onResume");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String name = "onActivityResult";
		LogUtil.logInfoIfDebug(name + "(" + requestCode + ", " + resultCode + ", " + intent + ")");
		String code = checkBlocked("invoke(" + name + ")");
		if(code == null) {
			List<PluginInfo> pList = getPluginList();
			for (PluginInfo info : pList) {
				for (String simpleClass : info.entries) {

					invokeEntryQuiet(info.pkg, simpleClass, name, requestCode, resultCode, intent);
				}
			}
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		String name = "onNewIntent";
		LogUtil.logInfoIfDebug(name + "(" + intent + ")");
		String code = checkBlocked("invoke(" + name + ")");
		if(code == null) {
			List<PluginInfo> pList = getPluginList();
			for (PluginInfo info : pList) {
				for (String simpleClass : info.entries) {
					invokeEntryQuiet(info.pkg, simpleClass, name, intent);
				}
			}
		}
	}
	
	/**
	 * 接口描述：释放
	 */
	@Override
	public void release(ChatBack back) {

		LogUtil.logDebug("=== fnchat release ===");
		
		String code = checkBlocked("release");
		if(code == null) {
			List<PluginInfo> pList = getPluginList();
			for (PluginInfo info : pList) {
				for (String simpleClass : info.entries) {
					invokeEntryQuiet(info.pkg, simpleClass, "release", back);
				}
			}
			
			// The process is killed only after every entry has received release, and only when
			// restartPending is set.
			if(restartPending) {
				
				LogUtil.logInfoIfDebugFile("has new, killProcess delay");
				
				new KillProcessThread(this).start();
			}
		}
		else {
			if(back != null) {
				back.onBack(-1, code, new ChatParam());
			}
		}

	}
	
	/**
	 * 接口描述：初始化
	 */
	@Override
	public void init(final ChatParam initParams, final ChatBack initListener) {
		LogUtil.logDebug("=== fnchat v" + ChatKit.getVersion() + " ===");
		
		if(initParams == null) {
			if(initListener != null) {
				initListener.onBack(-1, "缺少param参数，请先传入！", initParams);
			}
			return;
		}

		// The context comes from "context", else from "activity". Without either, the listener
		// gets -1 and nothing is set up.
		context = (Context) initParams.getObj("context");
		if(context == null) {
			context = (Context) initParams.getObj("activity");
		}
		if(context == null) {
			if(initListener != null) {
				initListener.onBack(-1, "缺少context参数！请传入param.putObj(\"context\", MainActivity.this);", initParams);
			}
			return;
		}

		boolean debug = initParams.get("isDebug", false);
		LogUtil.setForceDebug(debug);
		
		PkgPaths.setContext(context);
		UpdateManager.getInstance().init(context);
		PluginHost.getInstance().init(context);
		
		// A repeated init drops calls queued by the earlier one, along with cached support lists.
		pendingCalls.clear();
		supportCache.clear();
		
		traceListener = (ChatBack) initParams.getObj("traceListener");
		
		prepareLoader(initParams,initListener);
	}
	
	/**
	 * Stops at the first entry that supports s. Unlike invoke, it ignores supportCache and any
	 * prefix.
	 */
	@Override
	public boolean isSupported(String s) {
		boolean support = false;
		String code = checkBlocked("isSupport");
		if(code == null) {
			List<PluginInfo> pList = getPluginList();
			for (PluginInfo info : pList) {

				for (String simpleClass : info.entries) {
					support = isSupported(info.pkg, simpleClass, s);
					if(support) {
						break;
					}
				}
				
				if(support) {
					break;
				}
			}
		}		
		return support;
	}
	
	/**
	 * 接口文档：SdkLifecycle：生命周期
	 */
	@Override
	public void onStart() {
		LogUtil.logInfoIfDebug("onStart");
		invokeLifecycle("onStart");
	}
	
	/**
	 * 接口文档：SdkLifecycle：生命周期
	 */
	@Override
	public void onRestart() {
		LogUtil.logInfoIfDebug("onRestart");
		invokeLifecycle("onRestart");
	}
	
	/**
	 * 接口文档：SdkLifecycle：生命周期
	 */
	@Override
	public void onPause() {
		LogUtil.logInfoIfDebug("onPause");
		invokeLifecycle("onPause");
	}
	
	/**
	 * 接口文档：SdkLifecycle：生命周期
	 */
	@Override
	public void onStop() {
		LogUtil.logInfoIfDebug("onStop");
		invokeLifecycle("onStop");
	}
	
	/**
	 * 接口文档：SdkLifecycle：生命周期
	 */
	@Override
	public void onDestroy() {
		LogUtil.logInfoIfDebug("onDestroy");
		invokeLifecycle("onDestroy");
	}
	
	//-------------------- 提供给其他插件统一调用的接口end---------------------
	
}
