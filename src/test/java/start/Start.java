package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import stub.server.ChatUpdateServer;
import stub.server.FNApiServer;
import stub.server.WelvarenApiServer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays Unity's part for the game's activity under Robolectric. Each typed line is a
 * public method of the activity and its arguments, tab-separated. ":screen" shows the dialog or
 * screen on top, ":press TEXT" presses a button (or other clickable text or picture, or a page's link or form
 * button) by what ":screen" shows of it, ":press #N" the N-th button, ":back" presses the device's Back key on the
 * top dialog, else the screen, ":type TEXT" types into the first empty, else the
 * focused field (else a page's first empty form field), ":wait SECONDS" lets work run longer, ":quit"
 * ends; UnityPlayer prints what the game gets. A page is read once, as the browser reads it.
 * The stand-in servers start first, on 127.0.0.1, and the URL settings point at them; the device is
 * set up (Device) and its battery announced.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
	}

	private final List<Activity> screens = new ArrayList<Activity>();
	private Toast toast;

	@Test
	public void play() throws Exception {
		FNApiServer.start();
		WelvarenApiServer.startAndSet();
		String chat = new ChatUpdateServer().start();
		for (String key : new String[] { "fnchat.api.url", "fnchat.alt.url", "fnchat.test.url", "fnchat.apitest.url" }) {
			System.setProperty(key, chat);
		}
		// the device (Device): its storage, media player and AMR encoder; its battery is announced to every receiver
		Device.setUp();
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		Class<? extends Activity> main = Class.forName(System.getProperty("start.activity", "com.galvifen.sy4399.MainActivity")).asSubclass(Activity.class);
		screens.add(Robolectric.buildActivity(main).setup().get());
		settle();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		System.out.println("ready: type a method of " + main.getSimpleName() + " and its arguments, tab-separated");
		for (String line; (line = in.readLine()) != null && !line.equals(":quit"); ) {
			try {
				run(line);
			} catch (Throwable e) {
				System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
			}
			settle();
		}
	}

	private void run(String line) throws Exception {
		if (line.trim().isEmpty()) {
			return;
		}
		if (line.startsWith(":wait ")) {
			for (int i = Integer.parseInt(line.substring(6).trim()); i > 0; i--) {
				settle();
			}
		} else if (line.equals(":screen")) {
			print(top(), "");
		} else if (line.startsWith(":press ")) {
			String text = line.substring(7);
			View button = text.matches("#\\d+") ? buttons(top(), new ArrayList<View>()).get(Integer.parseInt(text.substring(1)) - 1)
					: find(top(), text, View.class);
			while (button != null && !button.isClickable() && button.getParent() instanceof View) {
				button = (View) button.getParent();
			}
			WebView web = (WebView) find(top(), null, WebView.class);
			String link = button == null && web != null ? page(web).links().get(text) : null;
			if (link != null) {
				// as the browser does when a link of the page is tapped: the page's client may take it over
				if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link)) {
					web.loadUrl(link);
				}
				System.out.println("followed " + link);
			} else {
				System.out.println(button != null && button.performClick() ? "pressed" : "no such button");
			}
		} else if (line.equals(":back")) {
			View top = top();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (line.startsWith(":type ")) {
			View root = top();
			View field = find(root, "", EditText.class);
			if (field == null && root.findFocus() instanceof EditText) {
				field = root.findFocus();
			}
			WebView web = (WebView) find(root, null, WebView.class);
			String input = field == null && web != null ? page(web).emptyField() : null;
			if (input != null) {
				page(web).typed.put(input, line.substring(6));
			} else if (field == null) {
				System.out.println("no field");
			} else {
				((EditText) field).setText(line.substring(6));
			}
		} else {
			String[] parts = line.split("\t", -1);
			Activity game = screens.get(0);
			for (Method m : game.getClass().getMethods()) {
				if (m.getName().equals(parts[0]) && m.getParameterTypes().length == parts.length - 1) {
					Object[] values = new Object[parts.length - 1];
					for (int i = 0; i < values.length; i++) {
						values[i] = value(m.getParameterTypes()[i], parts[i + 1]);
					}
					System.out.println("return: " + m.invoke(game, values));
					return;
				}
			}
			System.out.println("no method " + parts[0] + " with " + (parts.length - 1) + " arguments");
		}
	}

	private static Object value(Class<?> type, String text) {
		if (type == int.class) {
			return Integer.valueOf(text);
		} else if (type == long.class) {
			return Long.valueOf(text);
		} else if (type == float.class) {
			return Float.valueOf(text);
		} else if (type == boolean.class) {
			return Boolean.valueOf(text);
		}
		return text;
	}

	/** Lets posted and background work run, starts the screens that were asked for, prints a new toast. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(screens.get(screens.size() - 1)).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				try {
					Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					screens.add(Robolectric.buildActivity(cls, next).setup().get());
					System.out.println("screen: " + cls.getName());
				} catch (Throwable e) {
					System.out.println("screen " + next.getComponent().getClassName() + " failed: " + e);
				}
			} else if (next != null) {
				System.out.println("to another app: " + next.getAction() + " " + next.getData());
			}
			Thread.sleep(50);
		}
		if (ShadowToast.getLatestToast() != toast) {
			toast = ShadowToast.getLatestToast();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private View top() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i).getWindow().getDecorView();
			}
		}
		for (int i = screens.size() - 1; i > 0 && screens.get(i).isFinishing(); i--) {
			screens.remove(i);
		}
		return screens.get(screens.size() - 1).getWindow().getDecorView();
	}

	private static View find(View view, String text, Class<?> type) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(view) && (text == null || text.equals(label(view)))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** what ":screen" shows of a text or a picture */
	private static String label(View view) {
		return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : view instanceof ImageView ? "image " + image((ImageView) view) : null;
	}

	/** A page that a WebView shows, read once as the browser does (Robolectric renders none), and what was typed into its form. */
	private static class Page {
		final String url;
		String html = "";
		final Map<String, String> typed = new LinkedHashMap<String, String>();

		Page(String url) {
			this.url = url;
			try (InputStream in = new URL(url).openStream()) {
				html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			} catch (Exception e) {
				// no page to read
			}
		}

		/** the page's text, without its links and buttons */
		String text() {
			return html.replaceAll("(?s)<head>.*</head>|<a .*?</a>|<button>.*?</button>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		}

		/** the form's fields that are shown: their names and hints */
		Map<String, String> fields() {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			Matcher m = Pattern.compile("<input name=\"([^\"]*)\" placeholder=\"([^\"]*)\"").matcher(html);
			while (m.find()) {
				fields.put(m.group(1), m.group(2));
			}
			return fields;
		}

		String emptyField() {
			for (String name : fields().keySet()) {
				if (!typed.containsKey(name)) {
					return name;
				}
			}
			return null;
		}

		/** the links' texts and where they lead; a form's button leads to its action with its fields' values */
		Map<String, String> links() {
			Map<String, String> links = new LinkedHashMap<String, String>();
			Matcher m = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>([^<]*)</a>|<form action=\"([^\"]*)\">(.*?)<button>([^<]*)</button>", Pattern.DOTALL).matcher(html);
			while (m.find()) {
				if (m.group(1) != null) {
					links.put(m.group(2), URI.create(url).resolve(m.group(1)).toString());
					continue;
				}
				StringBuilder query = new StringBuilder();
				Matcher f = Pattern.compile("<input (?:type=\"hidden\" )?name=\"([^\"]*)\" (?:value=\"([^\"]*)\")?").matcher(m.group(4));
				while (f.find()) {
					String value = f.group(2) != null ? f.group(2) : typed.getOrDefault(f.group(1), "");
					query.append(query.length() == 0 ? "?" : "&").append(f.group(1)).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
				}
				links.put(m.group(5), URI.create(url).resolve(m.group(3)) + query.toString());
			}
			return links;
		}
	}

	private final Map<WebView, Page> pages = new WeakHashMap<WebView, Page>();

	/** the page the WebView shows now */
	private Page page(WebView web) {
		Page page = pages.get(web);
		if (page == null || !Objects.equals(page.url, web.getUrl())) {
			pages.put(web, page = new Page(web.getUrl()));
		}
		return page;
	}

	/** the shown buttons, in the order ":screen" prints them (some have no text: ":press #N" takes the N-th) */
	private static List<View> buttons(View view, List<View> found) {
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof Button) {
				found.add(view);
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				buttons(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/** what an image shows: a picture's size and colour (its first pixel's), or a shape's colour */
	private static String image(ImageView view) {
		Drawable d = view.getDrawable() != null ? view.getDrawable() : view.getBackground();
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			return b.getWidth() + "x" + b.getHeight() + String.format(" #%06x", b.getPixel(0, 0) & 0xffffff);
		}
		return d instanceof GradientDrawable ? String.format("#%06x", ((GradientDrawable) d).getColor().getDefaultColor() & 0xffffff) : null;
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println(indent + "field: " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
		} else if (view instanceof Button) {
			System.out.println(indent + "[" + ((Button) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ImageView && image((ImageView) view) != null) {
			System.out.println(indent + (view.isClickable() ? "[" + label(view) + "]" : label(view)));
		} else if (view instanceof WebView) {
			Page page = page((WebView) view);
			System.out.println(indent + "page: " + page.url);
			System.out.println(indent + "  " + page.text());
			for (Map.Entry<String, String> field : page.fields().entrySet()) {
				System.out.println(indent + "  field: " + page.typed.getOrDefault(field.getKey(), "") + " (" + field.getValue() + ")");
			}
			for (String text : page.links().keySet()) {
				System.out.println(indent + "  [" + text + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
