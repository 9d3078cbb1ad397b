/*
 * Loads plugin apks into per-plugin class loaders and calls into them by reflection, keyed
 * everywhere by plugin name. init stores the Activity and clears all state. loadPlugin then
 * unpacks and loads the apk's native libraries, builds a PluginClassLoader, and blocks until a
 * PluginLoadTask posted to the main looper counts a latch down. invokePlugin proceeds only for a
 * name that has an Activity in activities, a map this class reads but never fills. The
 * package-private maps and this instance are handed to PluginClassLoader, PluginLoadTask and
 * NativeLibEntry.
 */
package com.lanvelor.chat.sdk.impl.plugin.simple;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.chat.sdk.impl.util.AssetUtil;
import com.lanvelor.chat.sdk.impl.util.LogUtil;
import com.lanvelor.chat.sdk.impl.util.ReflectUtil;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class PluginManager {
	private static PluginManager instance = new PluginManager();
	private Context context;
	/**
	 * Holds only loaders that were built without error, so getLoader returns null for any other
	 * name.
	 */
	private final Map<String, PluginClassLoader> loaders = new HashMap<String, PluginClassLoader>();
	final Map<String, Context> contexts = new HashMap<String, Context>();
	final Map<String, Activity> activities = new HashMap<String, Activity>();
	/**
	 * Every name passed to loadPlugin in call order, including failed or repeated loads.
	 */
	final List<String> pluginNames = new ArrayList<String>();

	private boolean initialized = false;

	private PluginManager() {
	}

	public static PluginManager getInstance() {
		return instance;
	}
	
	/**
	 * Makes sure files/libs exists, extracts and loads the apk's native libraries into it, and
	 * returns that directory as the loader's library path.
	 */
	private String getLibDir(Activity context, String pluginPath) {
		String abi = Build.CPU_ABI;
		
		String libPath = getLibsDir(context);
		// Any CPU_ABI containing "x86", such as x86_64, gives "x86"; every other value gives
		// "armeabi".
		String libAbi = "armeabi";
		if(abi.contains("x86")) {
			libAbi = "x86"; 
		}
		
		if(!new File(libPath).exists()) {
			new File(libPath).mkdirs();
		}
		
		loadNativeLibs(pluginPath, libPath, libAbi);
		
		return libPath;
	}

	private String getLibsDir(Context context) {
		return context.getFilesDir().getPath() + File.separator + "libs";
	}
	
	/**
	 * Scans the apk for .so files, picks one ABI's set and System.loads each copy from destPath,
	 * logging every failure instead of throwing.
	 */
	private void loadNativeLibs(String pluginPath, String destPath, String targetAbi) {
		// This order decides which ABI wins when the device ABI is absent and the apk carries
		// several.
		String[] arrAbi = new String[]{"armeabi", "armeabi-v7a", "arm64-v8a", "x86", "x86_64", "mips", "mips64"};
		
		Map<String, List<NativeLibEntry>> map = new HashMap<String, List<NativeLibEntry>>();
		
		ZipInputStream zipis = null;
		ZipFile zipFile = null;
		// Each break verify jumps to the cleanup after this block, so an apk with no libraries or
		// an unreadable archive still closes what was opened.
		verify: {
			try {
				zipis = new ZipInputStream(new FileInputStream(pluginPath));
				
				ZipEntry zipEntry = null;
				while ((zipEntry = zipis.getNextEntry()) != null) {
					if (!zipEntry.isDirectory()) {
						String name = zipEntry.getName();
						if (name.toLowerCase().endsWith(".so") && name.contains("lib/")) {
							for (String abi : arrAbi) {
								// The trailing slash keeps "lib/armeabi-v7a/" from matching
								// "armeabi"; each file joins the first ABI that matches.
								if (name.contains("lib/" + abi + "/")) {
									List<NativeLibEntry> arrEntries = map.get(abi);
									if (arrEntries == null) {
										arrEntries = new ArrayList<NativeLibEntry>();
										map.put(abi, arrEntries);
									}
									
									NativeLibEntry entry = new NativeLibEntry(this);
									entry.name = name;
									entry.entry = zipEntry;
									arrEntries.add(entry);
									break;
								}
							}
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			List<NativeLibEntry> arrEntries = null;
			// do { } while (false) serves as a block to leave early; the only exit from it here is
			// break verify when no library was found.
			do {
				if (map.size() > 0) {
					// Takes the device ABI if present, else the only ABI if there is one, else the
					// first present in arrAbi order. For example, an arm64-v8a device with an apk
					// holding armeabi-v7a and x86 gets armeabi-v7a, and an apk with only x86 gets
					// x86.
					arrEntries = map.get(Build.CPU_ABI);
					if (arrEntries == null && map.size() == 1) {
						Map.Entry<String, List<NativeLibEntry>> entry = map.entrySet().iterator().next();
						arrEntries = entry.getValue();
						String abi = entry.getKey();
					}
				} else {
					break verify;
				}
				
				if (arrEntries == null) {
					for (String abi : arrAbi) {
						arrEntries = map.get(abi);
						if (arrEntries != null) {
							break;
						}
					}
				}
			} while (false);
			
			if (arrEntries == null || arrEntries.size() <= 0) {
				break verify;
			}
			
			// The streaming pass only found the entries; a ZipFile is opened to read each chosen
			// entry's bytes.
			try {
				zipFile = new ZipFile(pluginPath);
			} catch (Throwable e) {
				e.printStackTrace();
				break verify;
			}
			
			try {
				for (NativeLibEntry entry : arrEntries) {
					String soName = entry.name;
					String destFullPath;
					try {
						// Libraries are named by base name only, so lib/arm64-v8a/libfoo.so
						// becomes files/libs/libfoo.so, shared by every plugin.
						destFullPath = destPath + "/" + (new File(soName).getName());
						InputStream is = zipFile.getInputStream(entry.entry);
						AssetUtil.copyStreamToFile(is, destFullPath);
					} catch (Throwable e1) {
						e1.printStackTrace();
						// A library that fails to copy is skipped, and the rest are still tried.
						continue;
					}
					
					boolean load = false;
					try {
						File f = new File(destFullPath);
						// Only a file present after the copy is loaded; a load error is logged and
						// the loop moves on.
						if (f.exists()) {
							System.load(destFullPath);
							load = true;
						} else {
							LogUtil.logError("copy so fail: " + soName + " at " + Build.CPU_ABI);
						}
					} catch (Throwable e) {
						LogUtil.logError("load so fail: " + soName + ", " + e.getMessage() + " at " + Build.CPU_ABI);
						e.printStackTrace();
					}
					
					try {
						LogUtil.logInfoIfDebugFile("load so " + soName + " " + (load ? "succ" : "faid") + " at " + Build.CPU_ABI);
					} catch (Throwable e3) {
						e3.printStackTrace();
					}
				}
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
		}
		
		AssetUtil.closeQuietly(zipis);
		AssetUtil.flushAndClose((OutputStream) null);
		
		// zipFile stays null when it was never opened, and errors while closing it are ignored.
		try {
			if (zipFile != null) {
				zipFile.close();
			}
		} catch (Throwable e) {
		}
	}
	
	@SuppressWarnings("deprecation")
	public static int getThemeResId(Activity actv) {
		// Calls the Activity's getThemeResId through ReflectUtil with no arguments; the result is
		// cast to Integer and unboxed.
		int ret = (Integer) ReflectUtil.invokeMethod(
				actv,
				Activity.class,
				"getThemeResId",
				null,
				null);
		return ret;
	}
	
	/**
	 * A plugin counts as loaded once an Activity is stored under its name.
	 */
	private boolean isPluginLoaded(String pluginName) {
		return activities.get(pluginName) != null;
	}
	
	public Activity getActivity(String pluginName) {
		return activities.get(pluginName);
	}

	/**
	 * Calls argMethodName on class pkgName, loaded through the plugin's loader, with actv as
	 * receiver. It returns the result, or null when the plugin is not loaded or any step throws.
	 */
	@SuppressLint("NewApi")
	public Object invokePlugin(String pluginName, Object actv, String pkgName,
			String argMethodName, Class<?>[] argParamTypes, Object[] argValues) {
		Object ret = null;
		if (!isPluginLoaded(pluginName)) {
			LogUtil.logError("invoke cancel, not load plugin: " + pkgName + " -> " + argMethodName);
			return ret;
		}
		
		try {
			// 将参数中的activity/context替换为插件的Activity
			if (argValues != null) {
				for (Object obj : argValues) {
					if (obj instanceof ChatParam) {
						ChatParam params = (ChatParam) obj;
						// The ChatParam is changed in place, so the caller's object keeps the
						// plugin Activity afterwards; keys match in any case, so "Context" is
						// replaced as well.
						for (String key : params.mapObj().keySet()) {
							if ("activity".equalsIgnoreCase(key) || "context".equalsIgnoreCase(key)) {
								params.putObj(key, getActivity(pluginName));
							}
						}
					}
				}
			}
			
			// Only the plugin's own loader can reach classes inside the apk, and the host loader
			// is its parent.
			Class<?> gltClass = getLoader(pluginName).loadClass(pkgName);
			LogUtil.logInfoIfDebugFile("invoke real " + pkgName + " -> " + argMethodName);
			ret = ReflectUtil.invokeMethod(
					actv,
					gltClass,
					argMethodName,
					argParamTypes,
					argValues);
		} catch (Exception e) {
			LogUtil.logInfoIfDebugFile("invoke real err: " + argMethodName);
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Static-call form, which passes a null receiver.
	 */
	public Object invokePluginByName(String pluginName, String pkgName, String argMethodName, Class<?>[] argParamTypes, Object[] argValues) {
		return invokePlugin(pluginName, null, pkgName, argMethodName, argParamTypes,
				argValues);
	}

	/**
	 * Drops all loaders, contexts, activities and names, so earlier plugins must be loaded again.
	 */
	public void init(Activity baseContext)  {
		context = baseContext;
		loaders.clear();
		contexts.clear();
		activities.clear();
		pluginNames.clear();
	}

	public void loadPlugin(Activity context, String pluginName, String pluginPath) {
		// Recorded before any step that can fail, so the name stays listed even when the dex load
		// fails.
		pluginNames.add(pluginName);

		if (!(new File(pluginPath)).exists() && (new File(pluginPath)).getParentFile() != null) {
			(new File(pluginPath)).getParentFile().mkdirs();
		}

		// A failure to mark the file read-only is logged, and loading goes on.
		try {
			CompatUtil.onceCompat(context, pluginPath);
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		// apk destination path
		final String apkPath = pluginPath;
		// so libs destination path
		String libPath = getLibDir(context, apkPath);
		// optionalDirectory
		String odekPath = new File(apkPath).getParent();
		// The apk's own directory is used as the loader's dex output directory.
		if (!(new File(odekPath)).exists()) {
			(new File(odekPath)).mkdirs();
		}
		
		if (!(new File(libPath)).exists()) {
			(new File(libPath)).mkdirs();
		}
		
		PluginClassLoader loader;
		try {
			// Uses the host Activity's class loader as parent; any error leaves this plugin
			// without a loader.
			loader = new PluginClassLoader(this,
				pluginName,
				apkPath,
				odekPath,
				libPath, context.getClassLoader());
		} catch (Throwable e) {
			LogUtil.logError("load " + pluginName + " dex fail: " + e.getMessage());
			e.printStackTrace();
			loader = null;
		}
		
		if(loader != null) {
			loaders.put(pluginName, loader);
		}

		final int themeResId = getThemeResId(context);
		// The latch is given only to the posted task, and this thread waits on it. Calling
		// loadPlugin on the main thread would block the thread that must run the task, so it must
		// be called from a background thread.
		final CountDownLatch countDown = new CountDownLatch(1);
		
		// Without a loader nothing is posted, and the method returns at once.
		if(loader != null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new PluginLoadTask(this, context, themeResId, apkPath, loader, pluginName, countDown));
			
			try {
				// An interrupt is logged, and loadPlugin returns without waiting further.
				countDown.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public PluginClassLoader getLoader(String name) {
		return loaders.get(name);
	}

}
