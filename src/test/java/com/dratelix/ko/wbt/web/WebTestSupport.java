package com.dratelix.ko.wbt.web;

import com.dratelix.ko.wbt.services.ServiceTestSupport;

import java.io.IOException;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Starts the real web application (context/ with its web.xml) once per test run, on free ports,
 * with the stand-ins and an in-memory database, and drives it over HTTP as a browser would.
 */
public class WebTestSupport {

	private static String base;
	private static WebAppContext context;

	/**
	 * The application's URL, e.g. http://localhost:1234/wbt; the server starts on first use.
	 */
	public static synchronized String base() throws Exception {
		if (base == null) {
			ServiceTestSupport.startStandIns();
			Server server = new Server(freePort());
			context = new WebAppContext("context", "/wbt");
			context.setParentLoaderPriority(true);
			// serve META-INF/resources of the TinyMCE webjar on the class path, as WEB-INF/lib jars are
			context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/tinymce-[^/]*\\.jar$");
			server.setHandler(context);
			server.start();
			base = "http://localhost:" + server.getURI().getPort() + "/wbt";
		}
		return base;
	}

	/**
	 * A bean of the running application's Spring context (e.g. genericService), to seed data as
	 * the pages do.
	 */
	public static Object bean(String name) throws Exception {
		base();
		return WebApplicationContextUtils.getWebApplicationContext(context.getServletContext()).getBean(name);
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * A browser signed in as one directory user (through the sign-in header), keeping its
	 * session cookie.
	 */
	public static class Browser {
		private final String user;
		private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
				.followRedirects(HttpClient.Redirect.NORMAL).build();
		/** The last page read. */
		public String page;
		/** The status of the last response. */
		public int status;

		public Browser(String user) {
			this.user = user;
		}

		/**
		 * GETs a path under the application (or a whole URL), or an href as found in a page.
		 */
		public String get(String path) throws Exception {
			return send(HttpRequest.newBuilder(uri(path)).GET());
		}

		/**
		 * GETs the raw bytes at a path, e.g. a CSV or PDF.
		 */
		public HttpResponse<byte[]> download(String path) throws Exception {
			HttpResponse<byte[]> response = client.send(request(HttpRequest.newBuilder(uri(path)).GET()),
					HttpResponse.BodyHandlers.ofByteArray());
			status = response.statusCode();
			return response;
		}

		/**
		 * Follows the first link of the last page whose href matches the pattern.
		 */
		public String follow(String hrefPattern) throws Exception {
			return get(href(hrefPattern));
		}

		/**
		 * The first href of the last page that matches the pattern.
		 */
		public String href(String hrefPattern) {
			Matcher m = Pattern.compile("href=\"([^\"]*" + hrefPattern + "[^\"]*)\"").matcher(page);
			if (!m.find()) {
				throw new AssertionError("No link matching " + hrefPattern + " in:\n" + page);
			}
			return StringEscapeUtils.unescapeHtml(m.group(1));
		}

		/**
		 * Submits the form of the last page whose id (or name) is formId with its hidden fields,
		 * the given fields, and the named submit button (null for none).
		 */
		public String submit(String formId, Map<String, String> fields, String button) throws Exception {
			Matcher m = Pattern.compile("<form[^>]*(?:id|name)=\"" + formId + "\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page);
			if (!m.find()) {
				throw new AssertionError("No form " + formId + " in:\n" + page);
			}
			String form = m.group();
			Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(form);
			action.find();
			// Hidden fields keep their repeats (a @For writes one per row), unless given in fields.
			List<String[]> values = new ArrayList<String[]>();
			Matcher hidden = Pattern.compile("<input[^>]*type=\"hidden\"[^>]*>").matcher(form);
			while (hidden.find()) {
				String name = attribute(hidden.group(), "name");
				if (name != null && !fields.containsKey(name)) {
					values.add(new String[] { name, StringEscapeUtils.unescapeHtml(attribute(hidden.group(), "value")) });
				}
			}
			fields.forEach((name, value) -> values.add(new String[] { name, value }));
			if (button != null) {
				values.add(new String[] { button, "x" });
			}
			StringBuilder body = new StringBuilder();
			for (String[] e : values) {
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(e[1] == null ? "" : e[1], "UTF-8"));
			}
			return send(HttpRequest.newBuilder(uri(StringEscapeUtils.unescapeHtml(action.group(1))))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(body.toString())));
		}

		/**
		 * Submits the multipart form formId of the last page as submit does, with one file in the
		 * file field.
		 */
		public String upload(String formId, Map<String, String> fields, String fileField, String fileName, byte[] bytes,
				String contentType, String button) throws Exception {
			Matcher m = Pattern.compile("<form[^>]*(?:id|name)=\"" + formId + "\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page);
			if (!m.find()) {
				throw new AssertionError("No form " + formId + " in:\n" + page);
			}
			Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(m.group());
			action.find();
			Map<String, String> values = new LinkedHashMap<String, String>();
			Matcher hidden = Pattern.compile("<input[^>]*type=\"hidden\"[^>]*>").matcher(m.group());
			while (hidden.find()) {
				if (attribute(hidden.group(), "name") != null) {
					values.put(attribute(hidden.group(), "name"), StringEscapeUtils.unescapeHtml(attribute(hidden.group(), "value")));
				}
			}
			values.putAll(fields);
			if (button != null) {
				values.put(button, "x");
			}
			String boundary = "----wbt" + System.nanoTime();
			java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
			for (Map.Entry<String, String> e : values.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(bytes);
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return send(HttpRequest.newBuilder(uri(StringEscapeUtils.unescapeHtml(action.group(1))))
					.header("Content-Type", "multipart/form-data; boundary=" + boundary)
					.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())));
		}

		private static String attribute(String tag, String name) {
			Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
			return m.find() ? m.group(1) : null;
		}

		private URI uri(String path) throws Exception {
			if (path.startsWith("http")) {
				return URI.create(path);
			}
			String root = base();
			return URI.create(path.startsWith("/wbt") ? root.substring(0, root.length() - 4) + path : root + path);
		}

		private HttpRequest request(HttpRequest.Builder builder) {
			return builder.header("X-Remote-User", user).build();
		}

		private String send(HttpRequest.Builder builder) throws Exception {
			HttpResponse<String> response = client.send(request(builder), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			status = response.statusCode();
			page = response.body();
			return page;
		}
	}
}
