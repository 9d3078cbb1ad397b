// The start's device, a stand-in for the phone under Robolectric (the start and the tests set it up
// here): its one external storage is mounted with a DCIM folder, the public one; its media player plays a file that exists
// and fails with an IOException on a missing one (Player), and its browser tells a page's client when
// the page has loaded (Browser), both registered in robolectric.properties; it has an AMR-NB encoder that makes one AMR-sized frame (12.2 kbit/s, 32 bytes) for each 20 ms of 8 kHz
// PCM, from that PCM, with no real speech coding.
package start;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

public class Device {
	public static void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
		MediaFormat amr = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amrnb.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(amr).setIsEncoder(true).build()).build());
		ShadowMediaCodec.addEncoder("amrnb.encoder", new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
			if (in.hasRemaining()) {
				out.put((byte) 0x3c); // the frame's header: mode 7 (12.2 kbit/s), quality good
				for (int i = 0; i < 31; i++) {
					out.put(in.get(in.position() + 10 * i * in.remaining() / 320));
				}
			}
			in.position(in.limit());
		}));
	}

	/** The media player: a file is known as it is set, one second long; a missing one is not found. */
	@Implements(MediaPlayer.class)
	public static class Player extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void setDataSource(String path) throws IOException {
			new FileInputStream(path).close();
			addMediaInfo(DataSource.toDataSource(path), new MediaInfo(1000, 0));
			super.setDataSource(path);
		}
	}

	/** The browser: each page that a WebView loads starts, progresses and finishes, as on a device. */
	@Implements(WebView.class)
	public static class Browser extends ShadowWebView {
		public Browser() {
			performSuccessfulPageLoadClientCallbacks();
		}
	}
}
