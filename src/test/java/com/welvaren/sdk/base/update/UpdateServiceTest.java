/*
 * Checks that SdkServiceV2 downloads an update package in the background when bound with the
 * extras that UpdateService reads. UpdateInfo is parsed from JSON that points at
 * WelvarenApiServer's download path, and the URL and local file go into the intent. The returned
 * DownloadBinder starts the download, and the test then polls until the apk file exists before it
 * checks the bytes. The service is also expected to have started itself.
 */
package com.welvaren.sdk.base.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvaren.sdk.SdkServiceV2;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.WelvarenApiServer;

/** The download service (SdkServiceV2 hosting UpdateService), bound as UpdateService reads its extras. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	@Test
	public void theBoundServiceDownloadsThePackageInTheBackground() throws Exception {
		WelvarenApiServer server = new WelvarenApiServer();
		String url = server.start() + "/download/2.0.apk";
		UpdateInfo info = UpdateInfo.parseFromJson("{\"versionCode\":\"2.0\",\"updateDesc\":\"\",\"downloadUrl\":\"" + url
				+ "\",\"forceUpdate\":\"0\",\"hasPatch\":\"0\"}", "", "c1");
		// The extra keys are the ones the hosted UpdateService reads for the URL and the target
		// file.
		Intent intent = new Intent().putExtra("_ssjj_url_", info.downloadUrl).putExtra("_ssjj_file_", info.localFile);
		SdkServiceV2 service = Robolectric.buildService(SdkServiceV2.class, intent).create().get();
		DownloadBinder binder = (DownloadBinder) service.onBind(intent);
		// No listener is passed; the path comes from info.
		binder.startDownload(null, info);
		File apk = new File(UpdateUtils.getApkFilePath(info));
		// Polls up to 300 times, 10 ms apart and with looper idling, about three seconds in all,
		// until the file appears.
		for (int i = 0; i < 300 && !apk.exists(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.stop();
		// The file holds exactly the text the server sends for this path.
		assertEquals("stand-in package 1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// The service started SdkServiceV2 itself.
		assertEquals(SdkServiceV2.class.getName(), shadowOf(service).getNextStartedService().getComponent().getClassName());
	}
}
