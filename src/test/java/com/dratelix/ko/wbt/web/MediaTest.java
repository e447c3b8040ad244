/*
 * Exercises the media library through the FileBrowser page as the creator user, and checks the
 * exact bytes and Content-Type that another user gets back from /media. Each test uploads tiny
 * image and PDF byte arrays under names made unique by a nanoTime stamp. It navigates by scraping
 * row and folder links from the last page loaded, then checks the results with assertServed. The
 * last test builds and releases a module whose page embeds an uploaded image, then checks that
 * deleting the image is refused and the learner still receives it.
 */
package com.dratelix.ko.wbt.web;

import static com.dratelix.ko.wbt.web.WebTestSupport.bean;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.services.IContentService;
import com.dratelix.ko.wbt.services.INavigationService;
import com.dratelix.ko.wbt.web.WebTestSupport.Browser;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A content creator keeps media in the FileBrowser library; mediaViewService serves
 * each file at its media URL.
 */
public class MediaTest {

	/**
	 * Only the exact bytes matter here, since assertServed compares them one for one with what the
	 * server returns.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0, 'I', 'E', 'N', 'D' };
	private static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);

	/**
	 * JUnit makes a new instance for each test, so each test gets its own stamp, and its file and
	 * folder names cannot clash with earlier uploads.
	 */
	private final String stamp = Long.toString(System.nanoTime());

	/** A creator's browser on the FileBrowser page, at the library's root. */
	private static Browser fileBrowser() throws Exception {
		Browser creator = new Browser("creator");
		creator.get("/app?service=page&page=FileBrowser");
		return creator;
	}

	private static String upload(Browser browser, String name, byte[] bytes, String type) throws Exception {
		// No extra fields are sent; the form's hidden fields and the "upload" button are added by
		// Browser.upload.
		return browser.upload("uploadForm", Collections.<String, String> emptyMap(), "uploadFile", name, bytes, type, "upload");
	}

	/** The link with this title in the row that starts at the given text of the last page. */
	private static String rowLink(Browser browser, String rowText, String title) {
		// DOTALL with the lazy .*? finds the first link with that title after the row text, even
		// across lines. hrefs are HTML-escaped in the page, for example &amp;, so they are
		// unescaped before use.
		Matcher m = Pattern.compile(Pattern.quote(rowText) + ".*?title=\"" + title + "\" href=\"([^\"]*)\"", Pattern.DOTALL)
				.matcher(browser.page);
		assertTrue(browser.page, m.find());
		return StringEscapeUtils.unescapeHtml(m.group(1));
	}

	private static String folderLink(Browser browser, String folder) {
		// The folder name is the anchor's whole text, which is why callers pass the bare name.
		Matcher m = Pattern.compile("href=\"([^\"]*)\">" + folder + "</a>").matcher(browser.page);
		assertTrue(browser.page, m.find());
		return StringEscapeUtils.unescapeHtml(m.group(1));
	}

	private static void assertServed(String path, byte[] bytes, String type) throws Exception {
		// learner1 downloads the file, so the media must be served to a user other than the
		// uploader.
		HttpResponse<byte[]> response = new Browser("learner1").download("/media" + path);
		// The header must equal the given type exactly, for example "image/png" with no charset
		// suffix.
		assertEquals(path, type, response.headers().firstValue("Content-Type").orElse(null));
		assertArrayEquals(path, bytes, response.body());
	}

	@Test
	public void uploadedImageAndPdfAreServedByteForByteWithTheirTypes() throws Exception {
		Browser creator = fileBrowser();
		upload(creator, "img" + stamp + ".png", PNG, "image/png");
		upload(creator, "doc" + stamp + ".pdf", PDF, "application/pdf");
		assertTrue(creator.page, creator.page.contains("href=\"/wbt/media/img" + stamp + ".png\""));
		assertServed("/img" + stamp + ".png", PNG, "image/png");
		assertServed("/doc" + stamp + ".pdf", PDF, "application/pdf");
	}

	@Test
	public void creatorFilesRenamesAndDeletesMediaInFolders() throws Exception {
		Browser creator = fileBrowser();
		String folder = "F" + stamp;
		upload(creator, "a" + stamp + ".png", PNG, "image/png");
		upload(creator, "b" + stamp + ".pdf", PDF, "application/pdf");
		// Uploading the same name a second time is refused with a message naming the existing
		// file.
		String refused = upload(creator, "b" + stamp + ".pdf", PDF, "application/pdf");
		assertTrue(refused, refused.contains("already exists under the name 'b" + stamp + ".pdf'"));
		// The .exe name fails the type check, even though the bytes are the PDF's.
		assertTrue(upload(creator, "c" + stamp + ".exe", PDF, "application/octet-stream").contains("must be of the following types"));
		// The addFolder link comes from the page, and the new folder's name is appended as an sp
		// value prefixed with S, the same form the Rename link takes below.
		creator.get(creator.href("component=addFolder") + "&sp=S" + folder);

		// Move marks the file, the folder link opens the target folder, and moveHere drops the
		// file there.
		creator.get(rowLink(creator, "title=\"a" + stamp + ".png\"", "Move"));
		creator.get(folderLink(creator, folder));
		creator.get(creator.href("component=moveHere"));
		// The new name asks for .gif, yet the checks below expect photo<stamp>.png, so a rename
		// keeps the file's original extension.
		creator.get(rowLink(creator, "title=\"a" + stamp + ".png\"", "Rename") + "&sp=Sphoto" + stamp + ".gif");
		assertTrue(creator.page, creator.page.contains("/" + folder + "/") && creator.page.contains("title=\"photo" + stamp + ".png\""));
		assertServed("/" + folder + "/photo" + stamp + ".png", PNG, "image/png");

		creator.get(creator.href("component=leaveFolder"));
		// The folder still holds the photo, so its deletion is refused.
		creator.get(rowLink(creator, ">" + folder + "</a>", "Delete"));
		assertTrue(creator.page, creator.page.contains("Directory to be deleted must be empty"));
		creator.get(folderLink(creator, folder));
		creator.get(rowLink(creator, "title=\"photo" + stamp + ".png\"", "Delete"));
		// The heading shows the current folder path, and the deleted photo no longer appears
		// anywhere on the page.
		assertTrue(creator.page, creator.page.contains(" /" + folder + "/</h2>") && !creator.page.contains("photo" + stamp));
		// A deleted file's media URL answers with an empty body.
		assertEquals(0, new Browser("creator").download("/media/" + folder + "/photo" + stamp + ".png").body().length);
		creator.get(creator.href("component=leaveFolder"));
		creator.get(rowLink(creator, ">" + folder + "</a>", "Delete"));
		// Once the folder is empty, Delete removes it from the listing.
		assertFalse(creator.page, creator.page.contains(">" + folder + "</a>"));
	}

	@Test
	public void mediaThatAReleasedPageLinksIsNotDeletedAndReachesLearners() throws Exception {
		Browser creator = fileBrowser();
		upload(creator, "linked" + stamp + ".png", PNG, "image/png");
		final String url = "/wbt/media/linked" + stamp + ".png";
		final IGenericHibernateService service = (IGenericHibernateService) bean("genericService");
		final IContentService contents = (IContentService) bean("contentService");
		Long[] ids = new TransactionTemplate((PlatformTransactionManager) bean("transactionManager")).execute(status -> {
			Module module = new Module();
			module.getNullSafeName().setDeltaValue("Media module " + stamp);
			module.setUnrestrictedUserAccess(true);
			service.saveOrUpdate(module);
			Content page = new Content();
			page.setName("Picture page");
			// The image URL is the same /wbt/media path the library shows, so the released page
			// references the uploaded file.
			page.setContent(contents.parseHTMLBlobFile("<p>Picture <img src=\"" + url + "\" alt=\"picture\"></p>", null, true, true, null));
			Navigation navigation = new Navigation();
			navigation.getNullSafeContent().setDeltaValue(page);
			navigation.setName(page.getName());
			navigation.setType(page.getType());
			navigation.setMainNavigation(true);
			navigation.setModule(module);
			module.getMainPages().add(navigation);
			service.saveOrUpdate(navigation);
			return new Long[] { module.getId(), navigation.getId() };
		});
		((INavigationService) bean("navigationService")).saveRelease(ids[0]);

		creator.get("/app?service=page&page=FileBrowser");
		// Because the released page references the file, Delete is refused with a message instead
		// of removing it.
		creator.get(rowLink(creator, "title=\"linked" + stamp + ".png\"", "Delete"));
		assertTrue(creator.page, creator.page.contains("File to be deleted must not be referenced by any page"));

		Browser learner = new Browser("learner1");
		String view = learner.get("/pages/View.l" + ids[1] + ".html");
		assertTrue(view, view.contains("src=\"" + url + "\""));
		// download accepts the /wbt-prefixed URL as written in the page and resolves it against
		// the server root.
		assertArrayEquals(PNG, learner.download(url).body());
	}
}
