/*
 * Integration tests run against the services and mailbox that ServiceTestSupport exposes through
 * bean, generic, mails and uniqueAddress. They build modules and pages through the generic and
 * navigation services, then drive the content service the way the pages do. They save page HTML,
 * which records linked pages and media, encodes characters and replaces off-site references. They
 * grade tests into answer logs, test logs and a mailed PDF certificate. TestData's setup and
 * grading rules are checked without a database. The last test runs DatabaseBuilder against its own
 * in-memory H2 database and expects exactly one property row per WBTProperty default.
 */
package com.dratelix.ko.wbt.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.fmtnmlib.service.search.SimpleSearch;
import com.dratelix.ko.wbt.domain.AnswerLog;
import com.dratelix.ko.wbt.domain.Answers;
import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.Media;
import com.dratelix.ko.wbt.domain.MediaDirectory;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.Questions;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.domain.TestLog;
import com.dratelix.ko.wbt.domain.User;
import com.dratelix.ko.wbt.domain.WBTProperties;
import com.dratelix.ko.wbt.domain.types.NavigationType;
import com.dratelix.ko.wbt.domain.types.ValidBlobFileTypes;
import com.dratelix.ko.wbt.domain.types.WBTProperty;
import com.dratelix.ko.wbt.services.search.navigation.NavigationInProductionUsesMediaQueryFactory;
import com.dratelix.ko.wbt.services.util.DatabaseBuilder;
import com.dratelix.ko.wbt.services.util.WBTDOMContentParser;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfReader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.apache.tapestry.services.DataSqueezer;
import org.apache.tapestry.util.io.DataSqueezerUtil;
import org.hibernate.Hibernate;
import org.junit.Test;

/**
 * ContentService: saving an HTML page, grading a test and the TestData rules it
 * rests on; DatabaseBuilder seeding the property rows.
 */
public class ContentServiceTest extends ServiceTestSupport {

	/**
	 * This squeezer builds the ids inside page link URLs below, and the same instance is passed to
	 * parseHTMLBlobFile, so the links written and the links read use one encoding.
	 */
	private static final DataSqueezer SQUEEZER = DataSqueezerUtil.createUnitTestSqueezer();

	/**
	 * Only the draft (delta) name is set here. NavigationServiceTest shows that the name becomes
	 * the released value once saveRelease runs.
	 */
	static Module module(String name) throws Exception {
		Module module = new Module();
		module.getNullSafeName().setDeltaValue(name);
		return generic().saveOrUpdate(module);
	}

	/** A page of the module, as ModuleAdmin adds the first one and NavigationBorder the next (after). */
	static Navigation page(Module module, Navigation after, boolean main) throws Exception {
		// Each page starts as a View page whose draft content is a new, empty Content.
		Navigation nav = new Navigation();
		nav.getNullSafeContent().setDeltaValue(new Content());
		nav.setMainNavigation(main);
		nav.setType(NavigationType.View);
		(main ? module.getMainPages() : module.getLinkPages()).add(nav);
		// The page is added to the module's main or link list and is given its module before it is
		// saved.
		nav.setModule(module);
		// The first page of a chain is saved directly. Later pages go through insertNavigation,
		// which places nav after the given page in the draft chain, as NavigationServiceTest
		// checks.
		if (after == null) {
			return generic().saveOrUpdate(nav);
		}
		INavigationService navigation = bean("navigationService");
		return navigation.insertNavigation(after, nav);
	}

	@Test
	public void savedPageRecordsLinkedPageAndMedia() throws Exception {
		// The nanoTime suffix keeps module and folder names from colliding with rows left by
		// earlier runs.
		String unique = "parse" + System.nanoTime();
		Module module = module(unique);
		// linked follows page in the main chain, and extra is a separate link (non-main) page.
		Navigation page = page(module, null, true), linked = page(module, page, true), extra = page(module, null, false);
		// As FileBrowser uploads an image into a new folder.
		MediaDirectory folder = new MediaDirectory();
		// The folder is saved first, so the media has a stored parent. The media's path is copied
		// from the folder, and the img src below names the same folder and file.
		folder.setName(unique);
		Media media = new Media();
		media.setName("pic.gif");
		media.setFileType(ValidBlobFileTypes.gif);
		media.setParent(generic().saveOrUpdate(folder));
		folder.getFiles().add(media);
		media.setContent(new BlobFile());
		media.getContent().setData(Hibernate.createBlob("GIF89a".getBytes()));
		media.setPath(folder.getPath());
		generic().saveOrUpdate(media);

		// As View saves a page: tooltips allowed, page links only on main pages.
		String link = "pages/View." + SQUEEZER.squeeze(linked.getId()) + "." + SQUEEZER.squeeze(page.getId()) + ".html";
		// The link has the form pages/View.<linked id>.<page id>.html, with both ids squeezed.
		String html = "<p><a href=\"" + link + "\">B</a> <img src=\"../media/" + unique + "/pic.gif\"></p>";
		IContentService service = bean("contentService");
		BlobFile blob = service.parseHTMLBlobFile(html, page.getId(), true, true, SQUEEZER);
		// Parsing records every page and every media file the HTML refers to, and here there is
		// exactly one of each.
		assertEquals(Collections.singleton(linked), blob.getReferencedNavigation());
		assertEquals(Collections.singleton(media), blob.getReferencedMedia());
		String saved = text(blob);
		// The stored fragment keeps the link as written and the image, without a body element or
		// DOCTYPE around them.
		assertTrue(saved, saved.contains("href=\"" + link + "\"") && saved.contains("pic.gif") && !saved.contains("<body>") && !saved.contains("DOCTYPE"));
		// The same link pasted on a linked (non-main) page is kept as written, not re-parented.
		assertTrue(text(service.parseHTMLBlobFile(html, extra.getId(), true, false, SQUEEZER)).contains(link));

		// Once released, the page's media counts as in production use (FileBrowser refuses to overwrite it).
		((Content) page.getContent().getDeltaValue()).setContent(blob);
		// The page now carries the parsed blob as its draft content.
		generic().saveOrUpdate(page);
		// Before release the production-use query finds nothing, and after saveRelease it finds
		// this page alone.
		assertEquals(0, generic().find(new NavigationInProductionUsesMediaQueryFactory(media)).size());
		INavigationService navigation = bean("navigationService");
		navigation.saveRelease(module.getId());
		List<Navigation> users = generic().find(new NavigationInProductionUsesMediaQueryFactory(media));
		assertEquals(1, users.size());
		assertEquals(page.getId(), users.get(0).getId());
	}

	@Test
	public void savedPageKeepsItsCharactersAndRefusesLinksToOtherSites() throws Exception {
		IContentService service = bean("contentService");
		// The page id is null here. Characters outside ASCII must come back as named entities.
		// Both the link and the object param point to another host, and afterwards no reference to
		// that host remains while NOT_FOUND_PATH appears.
		String saved = text(service.parseHTMLBlobFile("<p>Caf\u00e9 \u2013 5 \u20ac</p><p><a href=\"//example.org/x\">far</a></p>"
				+ "<object><param value=\"v\"><param name=\"src\" value=\"//example.org/m.swf\"></object>", null, true, true, SQUEEZER));
		assertTrue(saved, saved.contains("Caf&eacute; &ndash; 5 &euro;"));
		assertTrue(saved, !saved.contains("example.org") && saved.contains(WBTDOMContentParser.NOT_FOUND_PATH));
	}

	/** A released, active module whose only page is a test of two questions that asks for certificates. */
	static Navigation releasedTest(String name) throws Exception {
		// The test logs its results and mails a certificate. Both of its two questions are used,
		// and both must be right to pass.
		Module module = module(name);
		TestData test = new TestData();
		test.setEmailCertificate(true);
		test.setLogTestResults(true);
		test.setNumberOfQuestionsToUse(2);
		test.setNumberCorrectToPass(2);
		for (int i = 0; i < 2; i++) {
			// Questions(2) gives two answers. None is marked correct here, but the grading test
			// below shows that choosing the first answer grades as correct.
			Questions question = new Questions(2);
			question.setQuestion("Q" + i);
			question.getAnswers().get(0).setAnswer("right");
			question.getAnswers().get(1).setAnswer("wrong");
			question.resetIndexes();
			test.getQuestions().add(question);
		}
		// The page is saved as a View first, and then its content is swapped for the test and its
		// type set to Test before release.
		Navigation nav = page(module, null, true);
		nav.getContent().setDeltaValue(test);
		nav.setType(NavigationType.Test);
		generic().saveOrUpdate(nav);
		INavigationService navigation = bean("navigationService");
		navigation.saveRelease(module.getId());
		// The page is reloaded so the caller sees the stored, released state.
		return generic().getById(Navigation.class, nav.getId());
	}

	@Test
	public void passedTestIsLoggedAndCertificateMailed() throws Exception {
		// Property rows are seeded only when certificateEmailFrom is missing, so a database that
		// is already built is not seeded twice.
		if (generic().findUnique(SimpleSearch.simpleStringSearch(WBTProperties.class, "name", WBTProperty.certificateEmailFrom.name())) == null) {
			DatabaseBuilder builder = new DatabaseBuilder();
			builder.setService(generic());
			builder.buildDatabase();
		}
		String unique = "test" + System.nanoTime();
		Navigation nav = releasedTest(unique);
		User user = new User();
		user.setUserName(unique);
		user.setName("Tess Taker");
		generic().saveOrUpdate(user);
		UserProfile profile = new UserProfile();
		profile.setEmail(uniqueAddress("taker"));
		IContentService service = bean("contentService");

		// As the Test page grades: the released test, set up, with the learner's choices.
		TestData test = (TestData) nav.getContent(false);
		// setupTest runs on the released test before any answer is chosen.
		test.setupTest();
		for (Questions q : test.getQuestions()) {
			// The first question gets answer 0 and the second gets answer 1, so one of the two is
			// right.
			q.setUserAnswer(q.getAnswers().get(q == test.getQuestions().get(0) ? 0 : 1).getId());
		}
		// saveGradeTest returns the number correct. That is 1 here, below the 2 needed, and the
		// later counts show that this attempt writes no TestLog and sends no mail.
		assertEquals(1, service.saveGradeTest(nav, test, new AuthenticatableUserImpl(profile), user, true));
		// resetTest clears the first attempt's choices before every question gets answer 0.
		test.resetTest();
		for (Questions q : test.getQuestions()) {
			q.setUserAnswer(q.getAnswers().get(0).getId());
		}
		assertEquals(2, service.saveGradeTest(nav, test, new AuthenticatableUserImpl(profile), user, true));

		List<AnswerLog> answers = generic().find(SimpleSearch.simpleObjectSearch(AnswerLog.class, "user", user));
		// Both attempts log their answers: 2 + 2 = 4 AnswerLog rows, of which 1 + 2 = 3 are
		// correct.
		assertEquals(4, answers.size());
		assertEquals(3, answers.stream().filter(AnswerLog::isCorrect).count());
		assertTrue(nav.getModule().isTestAnswersExist());
		List<TestLog> logs = generic().find(SimpleSearch.simpleObjectSearch(TestLog.class, "user", user));
		// Only the passing attempt writes a TestLog, with score 2 and the graded test.
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).getScore() == 2 && logs.get(0).getTest().equals(test));

		List<MimeMessage> mails = mails(profile.getEmail());
		assertEquals(1, mails.size());
		assertEquals(WBTProperty.certificateEmailSubject.getDefault(), mails.get(0).getSubject());
		Multipart body = (Multipart) mails.get(0).getContent();
		// Part 0 is the message text and part 1 is the certificate attachment.
		assertEquals("certificate.pdf", body.getBodyPart(1).getFileName());
		PdfReader reader = new PdfReader(body.getBodyPart(1).getInputStream());
		StringBuilder pdf = new StringBuilder();
		// Xref entry 0 in a PDF is always the free-list head, so the loop starts at 1. It collects
		// every stream's decoded bytes as ISO-8859-1 so the page text can be searched.
		for (int i = 1; i < reader.getXrefSize(); i++) {
			if (reader.getPdfObject(i) instanceof PRStream) {
				pdf.append(new String(PdfReader.getStreamBytes((PRStream) reader.getPdfObject(i)), "ISO-8859-1"));
			}
		}
		// PDF text operands are written in parentheses, so the module name and the learner's name
		// must each appear as a literal string.
		assertTrue(pdf.indexOf("(" + unique + ")") > 0 && pdf.indexOf("(Tess Taker)") > 0);
	}

	/**
	 * Answer ids are id * 10 + i; for example question(3, ...) gives 30, 31, 32. The first
	 * answer's id therefore tells which question it belongs to.
	 */
	private static Questions question(long id, String... answers) {
		Questions q = new Questions(answers.length);
		for (int i = 0; i < answers.length; i++) {
			q.getAnswers().get(i).setId(id * 10 + i);
			q.getAnswers().get(i).setAnswer(answers[i]);
		}
		return q;
	}

	@Test
	public void setupKeepsQuestionsToUseAndDropsTrailingBlankAnswers() {
		TestData test = new TestData();
		// Question 1 has five answers: "a", blank, "b", a space and null.
		test.getQuestions().add(question(1, "a", "", "b", " ", null));
		test.getQuestions().add(question(2, "a", "b"));
		test.getQuestions().add(question(3, "a", "b"));
		test.setNumberOfQuestionsToUse(2);
		test.setupTest();
		// With 2 to use, setupTest keeps two of the three questions.
		assertEquals(2, test.getQuestions().size());
		for (Questions q : test.getQuestions()) {
			// If question 1 is kept, its answers are "a", "" and "b": the inner blank stays, while
			// the trailing space and null are dropped. Every other question keeps both answers.
			assertEquals(q.getAnswers().get(0).getId() == 10 ? 3 : 2, q.getAnswers().size());
		}

		// With randomized answers every blank answer is dropped, leading and inner ones too, as
		// the check below requires.
		test.setRandomizeAnswers(true);
		test.getQuestions().add(0, question(4, "", "a", "", "b"));
		test.setNumberOfQuestionsToUse(3);
		test.setupTest();
		for (Questions q : test.getQuestions()) {
			q.getAnswers().forEach(a -> assertTrue(a.getAnswer().trim().length() > 0));
		}

		// A number to use left at its default of 0 keeps every question.
		test.setNumberOfQuestionsToUse(0);
		// The three questions left by the previous setup all remain.
		test.setupTest();
		assertEquals(3, test.getQuestions().size());
	}

	@Test
	public void gradingNeedsEveryChoiceRightAndClearsOnlyWrongAnswers() {
		TestData test = new TestData();
		test.setClearIncorrectAnswer(true);
		Questions right = question(1, "yes", "no"), wrong = question(2, "yes", "no"), none = question(3, "yes", "no");
		wrong.setMultipleAnswer(true);
		// wrong is a multiple-answer question with a second correct answer, so choosing only its
		// first answer (id 20) is not enough.
		wrong.getAnswers().get(1).setCorrect(true);
		test.getQuestions().addAll(List.of(right, wrong, none));
		test.resetTest();
		right.setUserAnswer(10L);
		wrong.setUserAnswer(20L);
		User user = new User();
		// Only right counts. wrong misses one of its correct answers and none is unanswered, so
		// the grade is 1.
		assertEquals(1, test.gradeTest(user));
		assertEquals("Correct", right.getResponse());
		// getResponse reads the incorrect response when called, so a response set after grading
		// still shows.
		wrong.setIncorrectResponse("Both");
		assertEquals("Both", wrong.getResponse());
		assertEquals("Unanswered", none.getResponse());
		// Only the two answered questions are logged, and each entry holds the grading user.
		assertEquals(2, test.getAnswerLog().size());
		assertTrue(test.getAnswerLog().iterator().next().getUser() == user);

		// right keeps its choice, while wrong loses both its selected id and every answer's
		// user-answer flag.
		test.clearIncorrectAnswers();
		assertTrue(right.getAnswers().get(0).isUserAnswer());
		assertNull(wrong.getUserAnswer());
		assertTrue(wrong.getAnswers().stream().noneMatch(Answers::isUserAnswer));
	}

	@Test
	public void databaseBuilderSeedsPropertyRows() throws Exception {
		// As main runs it, from the folder holding context/, here on a database of its own.
		String url = System.setProperty("wbt.db.url", "jdbc:h2:mem:builder;DB_CLOSE_DELAY=-1");
		// setProperty returned the previous URL, and the finally block restores it.
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the builder lets go of it, so
		// it can be read below.
		try {
			new DatabaseBuilder().buildDatabase();
		} finally {
			System.setProperty("wbt.db.url", url);
		}
		Set<String> rows = new HashSet<String>(), expected = new HashSet<String>();
		// The rows are read straight over JDBC, without Hibernate.
		try (Connection db = DriverManager.getConnection("jdbc:h2:mem:builder", "sa", "");
				ResultSet rs = db.createStatement().executeQuery("select name, value from wbt_properties")) {
			while (rs.next()) {
				rows.add(rs.getString(1) + "=" + rs.getString(2));
			}
		}
		for (WBTProperty p : WBTProperty.values()) {
			expected.add(p.name() + "=" + p.getDefault());
		}
		// The property table must hold one row per WBTProperty, carrying its default, and no other
		// rows.
		assertEquals(expected, rows);
	}

	/**
	 * Blob positions start at 1, so the whole blob is read from there. The bytes are decoded with
	 * the platform charset.
	 */
	static String text(BlobFile blob) throws Exception {
		return new String(blob.getData().getBytes(1, (int) blob.getData().length()));
	}
}
