/*
 * The voice tool is called through Calls on a freshly started SDK. setUp writes a short PCM tone,
 * and the tests convert it to MP3, upload it and download it by the returned vcode. One test
 * points the tool's static upload and download URLs at a StubServer that fails at first, and
 * restores them afterwards.
 */
package com.lanvelor.fnsdk.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/** The voice tool: pcmToMp3, uploadVoice and downloadVoice as SDKProxy_fn calls them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceToolTest {
	/**
	 * This class holds the static URL_UP and URL_DOWN fields swapped in the retry test.
	 */
	static final Class<?> VOICE = com.lanvelor.fnsdk.tool.voice.FNToolAdapter.class;
	Activity act;
	File pcm;

	@Before
	public void setUp() throws Exception {
		act = Calls.start();
		pcm = new File(act.getFilesDir(), "v.pcm");
		FileOutputStream out = new FileOutputStream(pcm);
		// 4000 16-bit mono samples of a 440 Hz sine at 8000 Hz with amplitude 8000: half a second,
		// 8000 bytes.
		for (int i = 0; i < 4000; i++) {
			short s = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 8000));
			// Little-endian: low byte first, then the high byte, and write keeps only the low 8
			// bits of s >> 8.
			out.write(s & 0xff);
			out.write(s >> 8);
		}
		out.close();
	}

	@Test
	public void pcmToMp3WritesMp3Frames() throws Exception {
		File mp3 = new File(act.getFilesDir(), "out/v.mp3");
		// Calls.invoke turns each File into its path string.
		Object[] r = Calls.invoke(act, "pcmToMp3", "voicePath", pcm, "channelCount", 1, "sampleRate", 8000, "outputPath", mp3).await(1);
		assertEquals(0, r[0]);
		assertEquals(mp3.getPath(), ((SsjjFNParams) r[2]).get("outputPath"));
		byte[] b = Files.readAllBytes(mp3.toPath());
		// An MP3 frame header begins with 0xFF and has the top three bits of the next byte set.
		assertEquals(0xff, b[0] & 0xff);
		assertEquals(0xe0, b[1] & 0xe0);

		// A missing input file answers 1 with a "找不到文件" message; channelCount and sampleRate are
		// left out.
		r = Calls.invoke(act, "pcmToMp3", "voicePath", "/no/such.pcm", "outputPath", mp3).await(1);
		assertEquals(1, r[0]);
		assertTrue((String) r[1], ((String) r[1]).startsWith("找不到文件"));
	}

	@Test
	public void uploadedVoiceDownloadsByItsCode() throws Exception {
		Object[] r = Calls.invoke(act, "uploadVoice", "roleId", "r1", "serverId", "s1", "voicePath", pcm).await(1);
		assertEquals(0, r[0]);
		String vcode = ((SsjjFNParams) r[2]).get("vcode");
		// The vcode starts with G, then P and word characters, then S plus the serverId, U plus
		// the roleId and T with digits.
		assertTrue(vcode, vcode.matches("G.*P\\w+Ss1Ur1T\\d+"));

		r = Calls.invoke(act, "uploadVoice", "serverId", "s1", "voicePath", pcm).await(1);
		assertEquals("roleId 参数为空", r[1]);

		File saved = new File(act.getFilesDir(), "d.mp3");
		r = Calls.invoke(act, "downloadVoice", "vcode", vcode, "serverId", "s1", "savePath", saved).await(1);
		assertEquals(0, r[0]);
		// The download returns exactly the uploaded PCM bytes.
		assertArrayEquals(Files.readAllBytes(pcm.toPath()), Files.readAllBytes(saved.toPath()));

		r = Calls.invoke(act, "downloadVoice", "vcode", "G1P274S9U7T1", "serverId", "s1", "savePath", saved).await(1);
		assertEquals(1, r[0]);
		// An unknown vcode answers 1, echoes savePath and leaves no file at it.
		assertEquals(saved.getPath(), ((SsjjFNParams) r[2]).get("savePath"));
		assertTrue(!saved.exists());
	}

	/** A voice server that fails at first, set in the voice setting's place for this test only. */
	@Test
	public void uploadAndDownloadRetryAfterAFailedRequest() throws Exception {
		final AtomicInteger ups = new AtomicInteger(), downs = new AtomicInteger();
		StubServer server = new StubServer()
				.on("/upload", (p, body) -> {
					// The first two uploads throw, so the third attempt succeeds. ISO-8859-1 maps
					// each byte to one char, which lets the binary multipart body be searched for
					// the "data" field.
					if (ups.incrementAndGet() < 3) throw new Exception("busy");
					assertTrue(new String(body, "ISO-8859-1").contains("name=\"data\""));
					// The reply echoes the vcode query parameter, which the tool passes on as its
					// result.
					return "{\"err_no\":0,\"msg\":\"ok\",\"vcode\":\"" + p.get("vcode") + "\"}";
				})
				.on("/download", (p, body) -> {
					// Only the first download throws.
					if (downs.incrementAndGet() < 2) throw new Exception("busy");
					return "voice of " + p.get("vcode");
				});
		String base = server.start();
		// The originals are saved here and restored in finally, so later tests use the tool's own
		// voice server again.
		String up = ReflectionHelpers.getStaticField(VOICE, "URL_UP"), down = ReflectionHelpers.getStaticField(VOICE, "URL_DOWN");
		ReflectionHelpers.setStaticField(VOICE, "URL_UP", base);
		ReflectionHelpers.setStaticField(VOICE, "URL_DOWN", base);
		try {
			Object[] r = Calls.invoke(act, "uploadVoice", "roleId", "r1", "serverId", "s1", "voicePath", pcm).await(1);
			assertEquals(0, r[0]);
			// Three requests mean two failed uploads were retried.
			assertEquals(3, ups.get());
			String vcode = ((SsjjFNParams) r[2]).get("vcode");
			assertTrue(vcode, vcode.matches("G.*P\\w+Ss1Ur1T\\d+"));

			File saved = new File(act.getFilesDir(), "d.mp3");
			r = Calls.invoke(act, "downloadVoice", "vcode", vcode, "serverId", "s1", "savePath", saved).await(1);
			assertEquals(0, r[0]);
			assertEquals(2, downs.get());
			// The saved file holds exactly the body the stub returned.
			assertEquals("voice of " + vcode, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		} finally {
			ReflectionHelpers.setStaticField(VOICE, "URL_UP", up);
			ReflectionHelpers.setStaticField(VOICE, "URL_DOWN", down);
			server.stop();
		}
	}
}
