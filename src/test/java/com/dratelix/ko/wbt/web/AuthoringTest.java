/*
 * Drives a content creator's Browser through module authoring, locating links and form fields in
 * the returned HTML with regular expressions and submitting forms by their id and button name. The
 * helpers build on each other: newModule opens "Add a module" and saves, twoPageModule adds two
 * pages and returns to the module page, and saveModule submits moduleForm from whatever page is
 * shown, so it only works while that form is on the page. After each request the results are read
 * from creator.page. Module names carry a per-test stamp so they stay unique in a database that
 * other tests also fill.
 */
package com.dratelix.ko.wbt.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.fmtnmlib.service.search.SimpleSearch;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.web.WebTestSupport.Browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;

/**
 * A content creator authors a module (ModuleAdmin, View in edit mode, NavigationBorder,
 * NavigationChain, EditableHTMLContent with TinyMCE, EditTest, ViewAll).
 */
public class AuthoringTest {

	/**
	 * JUnit creates a new instance for each test method, so every test gets its own stamp and its
	 * own creator Browser.
	 */
	private final String stamp = Long.toString(System.nanoTime());
	private final Browser creator = new Browser("creator");

	/** Follows the link whose text (after an optional icon) starts with text. */
	private static String click(Browser b, String text) throws Exception {
		// The text is matched as a prefix, and the first such link in the page wins, so click(b,
		// "Module") takes the first link whose text starts with "Module"; the href is unescaped
		// because it is taken from HTML.
		Matcher m = Pattern.compile("href=\"([^\"]*)\"[^>]*>(?:\\s*<img[^>]*>)?\\s*" + Pattern.quote(text)).matcher(b.page);
		assertTrue(text + " in:\n" + b.page, m.find());
		return b.get(StringEscapeUtils.unescapeHtml(m.group(1)));
	}

	/**
	 * Reads the arguments as key, value pairs, so fields("a", "1", "b", "2") gives {a=1, b=2};
	 * with no arguments the map is empty, and an odd count fails on the last key.
	 */
	private static Map<String, String> fields(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private String saveModule(String button, String name, String... more) throws Exception {
		Map<String, String> f = fields(more);
		// The name is put after the extra pairs, so it wins over any moduleNameEdit passed in
		// them; numbering only falls back to "None" when the caller gave none.
		f.put("moduleNameEdit", name);
		f.putIfAbsent("numbering", "None");
		return creator.submit("moduleForm", f, button);
	}

	private void newModule(String name, String... more) throws Exception {
		creator.get("/app");
		click(creator, "Add a module");
		saveModule("save", name, more);
		assertTrue(creator.page, creator.page.contains("Module: " + name));
	}

	/** Saves the page being edited in View with this name and HTML. */
	private void savePage(String name, String html) throws Exception {
		// A successful save is judged by the editor form no longer being on the page.
		creator.submit("editForm", fields("contentName", name, "editor", html), "save");
		assertFalse(creator.page, creator.page.contains("id=\"editForm\""));
	}

	/** Opens the content editor of the View page shown (the header's edit form comes first). */
	private void editPage() throws Exception {
		// "edit_0.x" is the coordinate field an image button sends when clicked.
		creator.submit("editButtonForm_0", Collections.<String, String> emptyMap(), "edit_0.x");
		assertTrue(creator.page, creator.page.contains("id=\"editForm\""));
	}

	/** The module with two pages P1, P2 whose ModuleAdmin page is shown. */
	private void twoPageModule(String name, String... more) throws Exception {
		newModule(name, more);
		click(creator, "Add a page");
		savePage("P1", "<p>one</p>");
		click(creator, "Add page next");
		savePage("P2", "<p>two</p>");
		click(creator, "Module");
	}

	/** Opens the module to every user, as the admin does on UserAdmin. */
	private static void openToAllUsers(String name) throws Exception {
		IGenericHibernateService service = (IGenericHibernateService) WebTestSupport.bean("genericService");
		// The module is found by an exact match on name.deltaValue and opened to all users
		// directly through the service, without the admin's page.
		Module module = service.findUnique(SimpleSearch.simpleStringSearchExact(Module.class, "name.deltaValue", name));
		module.setUnrestrictedUserAccess(true);
		service.saveOrUpdate(module);
	}

	/** The text fields, text areas and chosen options of the page shown, as a browser sends them. */
	private static Map<String, String> shown(String page) {
		Map<String, String> values = new HashMap<String, String>();
		// The three alternatives capture a text input's name and value (groups 1 and 2), a
		// textarea's name and body (3 and 4), and a select's name and its selected option (5 and
		// 6); the (?!</select>) guard keeps the option search inside one select. Checkboxes are
		// not collected, and inputs whose attributes come in another order are missed.
		Matcher m = Pattern.compile("<input type=\"text\" name=\"([^\"]*)\" value=\"([^\"]*)\"|<textarea name=\"([^\"]*)\"[^>]*>([^<]*)<"
				+ "|<select name=\"([^\"]*)\"(?:(?!</select>)[\\s\\S])*?value=\"([^\"]*)\" selected").matcher(page);
		while (m.find()) {
			// Picks the alternative that matched; its value is always the group right after its
			// name.
			int name = m.group(1) != null ? 1 : m.group(3) != null ? 3 : 5;
			values.put(m.group(name), StringEscapeUtils.unescapeHtml(m.group(name + 1)));
		}
		return values;
	}

	private static List<String> names(String page) {
		List<String> names = new ArrayList<String>();
		// Pairs each page link's text with the next cell, e.g. "P1:Edited", so a chain's order and
		// statuses can be compared as one string.
		Matcher m = Pattern.compile("html\" id=\"[^\"]*\">([^<]*)</a></td>\\s*<td>([^<]*)<").matcher(page);
		while (m.find()) {
			names.add(m.group(1) + ":" + m.group(2));
		}
		return names;
	}

	@Test
	public void createEditAndRefuseADuplicateName() throws Exception {
		newModule("A" + stamp, "moduleDescriptionEdit", "About A", "numbering", "NoRestart");
		assertTrue(creator.page, creator.page.contains("About A") && creator.page.contains("value=\"NoRestart\" selected"));
		// Numbering is passed again so the release does not send the default "None".
		saveModule("release", "A" + stamp, "numbering", "NoRestart");
		newModule("B" + stamp);
		saveModule("save", "B" + stamp, "moduleDescriptionEdit", "Edited B");
		assertTrue(creator.page, creator.page.contains("Edited B"));
		assertTrue(creator.get("/app"), creator.page.contains("A" + stamp) && creator.page.contains("B" + stamp));

		// Renaming B to A's name must be refused, and so must a new module with that name and one
		// with no name.
		click(creator, "B" + stamp);
		saveModule("save", "A" + stamp);
		assertTrue(creator.page, creator.page.contains("Module Name already exists, please rename."));
		click(creator, "Home");
		click(creator, "Add a module");
		saveModule("save", "A" + stamp);
		assertTrue(creator.page, creator.page.contains("Module Name already exists, please rename."));
		saveModule("save", "");
		assertTrue(creator.page, creator.page.contains("Module must have a name to be saved."));
	}

	@Test
	public void releaseRetireAndInactivate() throws Exception {
		String name = "Rel" + stamp;
		twoPageModule(name);
		openToAllUsers(name);
		Browser learner = new Browser("learner1");
		// Opened to everyone, the module still stays hidden from the learner until it is released.
		assertFalse(learner.get("/app").contains(name));
		saveModule("release", name);
		assertTrue(creator.page, creator.page.contains("Active") && !creator.page.contains("Inactive"));
		assertTrue(learner.get("/app").contains(name));
		click(learner, name);
		// The learner sees the page content without any edit form.
		assertTrue(learner.page, learner.page.contains("<p>one</p>") && !learner.page.contains("editButtonForm"));
		learner.follow("pages/View");
		assertTrue(learner.page, learner.page.contains("<p>two</p>"));

		// Inactivating hides the module from the learner; retiring offers "Unretire" and removes
		// it even from a fresh creator's home page.
		saveModule("inactivate", name);
		assertTrue(creator.page, creator.page.contains("Inactive"));
		assertFalse(learner.get("/app").contains(name));
		saveModule("retire", name);
		assertTrue(creator.page, creator.page.contains("Retired") && creator.page.contains("value=\"Unretire\""));
		assertFalse(new Browser("creator").get("/app").contains(name));
	}

	@Test
	public void editTheDraftChain() throws Exception {
		String name = "Chain" + stamp;
		twoPageModule(name);
		assertEquals("[P1:Edited, P2:Edited]", names(creator.page).toString());
		// The chain's moveForward link swaps the two pages, so [P1, P2] becomes [P2, P1], both
		// marked "Edited and Moved"; the release then marks both "Released".
		creator.follow("component=%24NavigationChainContainer.%24NavigationChain.moveForward");
		assertEquals("[P2:Edited and Moved, P1:Edited and Moved]", names(creator.page).toString());
		saveModule("release", name);
		assertEquals("[P2:Released, P1:Released]", names(creator.page).toString());

		click(creator, "P2");
		// Deleting a released page only marks it "Delete" in the chain, and undeleting returns it
		// to "Released".
		click(creator, "Delete");
		assertEquals("[P2:Delete, P1:Released]", names(creator.page).toString());
		click(creator, "P2");
		click(creator, "Undelete");
		assertTrue(creator.page, creator.page.contains("Status: Released"));

		editPage();
		savePage("P2", "<p>two changed</p>");
		assertTrue(creator.page, creator.page.contains("two changed") && creator.page.contains("Status: Edited"));
		// Rolling back the edited page restores the released body and status.
		click(creator, "Roll back");
		assertTrue(creator.page, creator.page.contains("<p>two</p>") && creator.page.contains("Status: Released"));
	}

	@Test
	public void editHtmlRecordsPageAndMediaLinks() throws Exception {
		assertEquals(200, creator.download("/webjars/tinymce/4.2.1/tinymce.min.js").statusCode());
		creator.get("/app?service=page&page=FileBrowser");
		String picture = "pic" + stamp + ".png";
		// Uploads a four-byte file starting like a PNG signature, so a page can reference it as
		// media.
		creator.upload("uploadForm", Collections.<String, String> emptyMap(), "uploadFile", picture,
				new byte[] { (byte) 0x89, 'P', 'N', 'G' }, "image/png", "upload");

		twoPageModule("Html" + stamp);
		click(creator, "P2");
		editPage();
		assertTrue(creator.page, creator.page.contains("/wbt/webjars/tinymce/4.2.1/tinymce.min.js\"")
				&& creator.page.contains("<textarea name=\"editor\""));
		// Captures the link target the editor offers for P1, which the saved HTML of P2 then uses.
		Matcher link = Pattern.compile("insertPageLink\\('([^']*)', 'P1'\\)").matcher(creator.page);
		assertTrue(creator.page, link.find());
		savePage("P2", "<p>two <a href=\"" + link.group(1) + "\">to one</a> <img src=\"/wbt/media/" + picture + "\" alt=\"p\"></p>");
		assertTrue(creator.page, creator.page.contains("<a href=\"" + link.group(1) + "\">to one</a>"));

		// Without the _0 suffix this is the header's edit form, the first on the page.
		creator.submit("editButtonForm", Collections.<String, String> emptyMap(), "edit.x");
		creator.submit("editForm", fields("editor", "<p>Header " + stamp + "</p>"), "save");
		assertTrue(creator.page, creator.page.contains("Header " + stamp));

		click(creator, "Module");
		click(creator, "P1");
		// Because P2 links to P1, P1 is shown as linked from other pages and offers no Delete
		// link.
		assertTrue(creator.page, creator.page.contains("Linked from other pages") && !creator.page.contains(">Delete<"));
		creator.get("/app?service=page&page=FileBrowser");
		// DOTALL with the lazy .*? takes the first Delete link after the picture's name.
		Matcher delete = Pattern.compile(Pattern.quote(picture) + ".*?title=\"Delete\" href=\"([^\"]*)\"", Pattern.DOTALL).matcher(creator.page);
		assertTrue(creator.page, delete.find());
		creator.get(StringEscapeUtils.unescapeHtml(delete.group(1)));
		// The delete is refused because P2 still references the picture.
		assertTrue(creator.page, creator.page.contains("must not be referenced by any page"));
	}

	@Test
	public void staffEditsTheHomeHeaderThatEveryoneSees() throws Exception {
		Browser staff = new Browser("staff");
		staff.get("/app");
		staff.submit("editButtonForm", Collections.<String, String> emptyMap(), "edit.x");
		staff.submit("editForm", fields("editor", "<p>Welcome " + stamp + "</p>"), "save");
		assertTrue(staff.page, staff.page.contains("Welcome " + stamp) && !staff.page.contains("id=\"editForm\""));
		assertTrue(new Browser("learner1").get("/app").contains("Welcome " + stamp));
		// The creator's home page offers no header edit button.
		assertFalse(creator.get("/app").contains("editButtonForm"));
	}

	@Test
	public void authorATestOfTwoQuestions() throws Exception {
		newModule("Quiz" + stamp);
		click(creator, "Add a test");
		Map<String, String> f = fields("testName", "Quiz", "instructions", "Answer all", "numberingStart", "1",
				"numberOfQuestionsToUse", "0", "numberCorrectToPass", "0", "numberOfQuestionsToAdd", "2");
		creator.submit("editTestForm", f, "addQuestion");
		// Adding two questions gives the existing question the plain field names and the added one
		// the _0 suffix, which is why questionText_1 must be absent.
		assertTrue(creator.page, creator.page.contains("name=\"questionText_0\"") && !creator.page.contains("name=\"questionText_1\""));
		// answerText and answerText_0 belong to the first question, answerText_3 and answerText_4
		// to the second; answerCorrect and answerCorrect_4 mark "yes" for the sky and "no" for the
		// grass, which is why two "Correct" icons are expected later.
		f.putAll(fields("numberOfQuestionsToUse", "2", "numberCorrectToPass", "2", "questionText", "Sky blue?", "questionText_0",
				"Grass red?", "answerText", "yes", "answerText_0", "no", "answerText_3", "yes", "answerText_4", "no",
				"answerCorrect", "on", "answerCorrect_4", "on"));
		creator.submit("editTestForm", f, "save");
		assertTrue(creator.page, creator.page.contains("Sky blue?") && creator.page.contains("Grass red?"));

		click(creator, "Module");
		click(creator, "All delta content");
		// numberingStart "1" numbers the second question "2.".
		assertTrue(creator.page, creator.page.contains("2. Grass red?"));
		assertEquals(2, creator.page.split("alt=\"Correct\"").length - 1);
	}

	@Test
	public void editTestDeletesAndAddsQuestionsAndAnswers() throws Exception {
		newModule("Edit" + stamp);
		click(creator, "Add a test");
		Map<String, String> f = fields("testName", "Quiz", "numberingStart", "1", "numberOfQuestionsToUse", "0",
				"numberCorrectToPass", "0", "numberOfQuestionsToAdd", "3");
		creator.submit("editTestForm", f, "addQuestion");
		f.putAll(fields("numberOfQuestionsToUse", "3", "numberCorrectToPass", "3", "questionText", "Q one", "questionText_0", "Q two",
				"questionText_1", "Q three", "answerText", "A1", "answerText_0", "A2", "answerText_3", "B1", "answerText_4", "B2"));
		creator.submit("editTestForm", f, "save");
		creator.submit("editTestForm", Collections.<String, String> emptyMap(), "ImageSubmit.x");
		assertTrue(creator.page, creator.page.contains("Q three") && creator.page.contains("value=\"B2\""));
		// Resubmitting every value shown keeps the other questions and answers; deleteAnswer
		// without a suffix removes A1, the first answer.
		creator.submit("editTestForm", shown(creator.page), "deleteAnswer.x");
		assertTrue(creator.page, creator.page.contains("value=\"A2\"") && !creator.page.contains("value=\"A1\""));
		// deleteQuestion_0 removes the second question, "Q two", leaving "Q one" and "Q three".
		creator.submit("editTestForm", shown(creator.page), "deleteQuestion_0.x");
		assertTrue(creator.page, creator.page.contains("Q one") && !creator.page.contains("Q two") && creator.page.contains("Q three"));
		creator.submit("editTestForm", shown(creator.page), "addAnswer.x");
		assertEquals(creator.page, 8, creator.page.split("alt=\"Delete answer\"").length - 1);
	}

	@Test
	public void cancelledPageEditIsNotStored() throws Exception {
		twoPageModule("Cancel" + stamp);
		click(creator, "P2");
		editPage();
		// The rename and the new body are sent with cancel, so neither may show in the delta
		// content.
		creator.submit("editForm", fields("contentName", "Renamed", "editor", "<p>changed</p>"), "cancel");
		click(creator, "Module");
		click(creator, "All delta content");
		assertTrue(creator.page, creator.page.contains("<p>two</p>") && !creator.page.contains("Renamed"));
	}

	@Test
	public void previewAndViewAll() throws Exception {
		String name = "All" + stamp;
		twoPageModule(name);
		click(creator, "Preview from the first page");
		assertTrue(creator.page, creator.page.contains("<p>one</p>"));
		click(creator, "Module");
		saveModule("release", name);
		// The page added after the release shows only in the delta content, not in the released
		// content.
		click(creator, "Add an additional page");
		savePage("Extra", "<p>extra</p>");
		click(creator, "Module");
		click(creator, "All content");
		assertTrue(creator.page, creator.page.contains("(released content)") && creator.page.contains("<p>two</p>")
				&& !creator.page.contains("extra"));
		click(creator, "Module");
		click(creator, "All delta content");
		assertTrue(creator.page, creator.page.contains("<p>one</p>") && creator.page.contains("<p>extra</p>"));
	}
}
