/*
 * Runs learner journeys against the running web application. seed builds a fresh module in one
 * transaction: a link page, then page one, page two, a two-question test and page three in
 * sequence. It grants the user with id 4 access unless the module is unrestricted, and releases
 * the module. Each test then drives Browser sessions through the pages, the test form, the
 * certificate mail, the evaluation form and resuming. The helpers share the ids and name that seed
 * sets, so seed must run first. tick reads whatever page a Browser loaded last, so it must follow
 * the request that shows the form.
 */
package com.dratelix.ko.wbt.web;

import static com.dratelix.ko.wbt.web.WebTestSupport.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.fmtnmlib.service.search.SimpleSearch;
import com.dratelix.ko.wbt.domain.Answers;
import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.ContentBase;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.Questions;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.domain.User;
import com.dratelix.ko.wbt.domain.WBTProperties;
import com.dratelix.ko.wbt.services.INavigationService;
import com.dratelix.ko.wbt.services.ServiceTestSupport;
import com.dratelix.ko.wbt.services.search.users.UniqueUserQueryFactory;
import com.dratelix.ko.wbt.services.util.DatabaseBuilder;
import com.dratelix.ko.wbt.web.WebTestSupport.Browser;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.hibernate.Hibernate;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfReader;

/**
 * A learner reads a released module (page one, page two, a test, page three,
 * and a link page), takes its test, gets the certificate, evaluates the module and resumes it.
 */
public class LearnerTest {

	/** Seeded ids: module, page one, page two, test, page three, link page. */
	private Long[] ids;
	/**
	 * Made unique with nanoTime on each seed, so the certificate and evaluation checks can tell
	 * this run's module from modules that other tests left in the same database.
	 */
	private String name;
	/** Whether the seeded test has a third question beyond the two it uses. */
	private boolean spareQuestion;

	/**
	 * skipFinishedChapters and unrestricted are stored on the module as given; only the resume
	 * test passes true for the first.
	 */
	private void seed(boolean skipFinishedChapters, boolean unrestricted) throws Exception {
		name = "Learner module " + System.nanoTime();
		final IGenericHibernateService service = (IGenericHibernateService) bean("genericService");
		final INavigationService navigations = (INavigationService) bean("navigationService");
		// The module, its navigations, the test and the learner's access list are all written in
		// one transaction. The ids are read after each save, so they are set when the array is
		// returned.
		ids = new TransactionTemplate((PlatformTransactionManager) bean("transactionManager")).execute(status -> {
			Module module = new Module();
			module.getNullSafeName().setDeltaValue(name);
			module.setSkipFinishedChapters(skipFinishedChapters);
			module.setUnrestrictedUserAccess(unrestricted);
			service.saveOrUpdate(module);
			// The link page is made as a non-main navigation, so it goes into the module's link
			// pages rather than its main pages; ids[5] keeps it.
			Navigation link = navigation(service, module, false, page("Glossary", "<p>Glossary text</p>"));
			Navigation one = navigation(service, module, true, page("Page one", "<p>First text</p>"));
			// Each insertNavigation call is given the previous navigation, which builds the order
			// the tests walk: page one, page two, the quiz, then page three.
			Navigation two = navigations.insertNavigation(one, navigation(service, module, true, page("Page two", "<p>Second text</p>")));
			TestData test = new TestData();
			test.setName("Quiz");
			// With both counts at 2, a sitting shows two questions and passes only when both are
			// answered fully right.
			test.setNumberOfQuestionsToUse(2);
			test.setNumberCorrectToPass(2);
			// failedTestIsRetriedThenPassedAndRecorded relies on this setting: after a failed
			// sitting, no answer is left checked.
			test.setClearIncorrectAnswer(true);
			// Result logging feeds the wbt_test_log rows that count() checks, and the certificate
			// flag feeds passedTestMailsTheFilledCertificate.
			test.setLogTestResults(true);
			test.setEmailCertificate(true);
			// Following question()'s rule, Blue is the only correct answer here. In the next
			// question Two and Four are correct and Five is not.
			test.getQuestions().add(question("Which colour is the sky?", false, "Blue", "Green"));
			test.getQuestions().add(question("Pick the even numbers", true, "Two", "Four", "Five"));
			// Only eachSittingUsesTwoOfTheThreeStoredQuestions sets this field before seeding.
			// JUnit makes a new instance for each test, so every other test seeds just two
			// questions.
			if (spareQuestion) {
				test.getQuestions().add(question("Which is a prime?", false, "Seven", "Eight"));
			}
			test.resetIndexes();
			Navigation quiz = navigations.insertNavigation(two, navigation(service, module, true, test));
			Navigation three = navigations.insertNavigation(quiz, navigation(service, module, true, page("Page three", "<p>Third text</p>")));
			if (!unrestricted) {
				// A restricted module is open only to the users granted it. The tests sign in as
				// learner1 and expect to reach the module, while learner2 is refused, so id 4 must
				// be the learner1 record.
				User learner = service.findUnique(new UniqueUserQueryFactory(4L));
				learner.getModuleAccess().add(module);
			}
			// The order is fixed: module, page one, page two, quiz, page three, link page. Every
			// test indexes ids by these positions.
			return new Long[] { module.getId(), one.getId(), two.getId(), quiz.getId(), three.getId(), link.getId() };
		});
		// Release runs after the transaction has committed, on the saved module id.
		navigations.saveRelease(ids[0]);
	}

	private static Content page(String title, String html) {
		Content content = new Content();
		content.setName(title);
		content.setContent(new BlobFile(Hibernate.createBlob(html.getBytes())));
		return content;
	}

	/** The first answer text is correct, and for a multiple-answer question the second too. */
	private static Questions question(String text, boolean multiple, String... answers) {
		Questions question = new Questions();
		question.setQuestion(text);
		question.setMultipleAnswer(multiple);
		// The failed-sitting test looks for this exact text, for example "Not quite: Which colour
		// is the sky?".
		question.setIncorrectResponse("Not quite: " + text);
		for (int i = 0; i < answers.length; i++) {
			Answers answer = new Answers();
			answer.setAnswer(answers[i]);
			// Worked example: for Two, Four, Five with multiple set, i=0 and i=1 give true and i=2
			// gives false. For Blue, Green without multiple, only i=0 (Blue) is correct.
			answer.setCorrect(i == 0 || (multiple && i == 1));
			question.getAnswers().add(answer);
		}
		return question;
	}

	private static Navigation navigation(IGenericHibernateService service, Module module, boolean main, ContentBase content) {
		Navigation navigation = new Navigation();
		navigation.getNullSafeContent().setDeltaValue(content);
		navigation.setName(content.getName());
		navigation.setType(content.getType());
		navigation.setMainNavigation(main);
		navigation.setModule(module);
		(main ? module.getMainPages() : module.getLinkPages()).add(navigation);
		// The saved navigation is returned, and callers keep its id.
		return service.saveOrUpdate(navigation);
	}

	/**
	 * where is appended directly after "module_id = ?", so it must be empty or start with " and ".
	 * For example, count("wbt_test_log", " and score = 2") counts this module's passing rows only.
	 */
	private int count(String table, String where) throws Exception {
		return new JdbcTemplate((javax.sql.DataSource) bean("dataSource")).queryForObject(
				"select count(*) from " + table + " where module_id = ?" + where, Integer.class, ids[0]);
	}

	/** The form fields that tick the answers (or options) with these labels on the last page. */
	private static Map<String, String> tick(Browser browser, String... labels) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String label : labels) {
			// Matches an input tag followed by the label text and then a closing label tag. This
			// finds boxes rendered inside a label, ahead of their text; a label that does not
			// exist fails the assertion and prints the page.
			Matcher m = Pattern.compile("<input([^>]*)>\\s*" + Pattern.quote(label) + "\\s*</label>").matcher(browser.page);
			assertTrue(label + " in " + browser.page, m.find());
			Matcher value = Pattern.compile("value=\"([^\"]*)\"").matcher(m.group(1));
			Matcher field = Pattern.compile("name=\"([^\"]*)\"").matcher(m.group(1));
			// Assumes that the input carries a name attribute.
			field.find();
			// A box without a value attribute is sent as "on", as a browser sends an
			// unchecked-value checkbox.
			fields.put(field.group(1), value.find() ? value.group(1) : "on");
		}
		return fields;
	}

	private String passTest(Browser learner) throws Exception {
		learner.get("/pages/Test.l" + ids[3] + ".html");
		// Blue, Two and Four are exactly the correct answers to the two seeded questions, so this
		// sitting scores 2 of 2.
		return learner.submit("testForm", tick(learner, "Blue", "Two", "Four"), "grade");
	}

	@Test
	public void learnerStartsModuleAndPagesThroughIt() throws Exception {
		seed(false, false);
		Browser learner = new Browser("learner1");
		learner.get("/app");
		// The (?![0-9]) lookahead keeps sp=l12 from matching the link of another module whose id
		// begins the same, such as sp=l123.
		learner.follow("sp=l" + ids[0] + "(?![0-9])");
		assertTrue(learner.page, learner.page.contains("First text"));
		// The trailing escaped dot after the id prevents the same prefix mismatch in View links.
		assertTrue(learner.follow("/pages/View\\.l" + ids[2] + "\\.").contains("Second text"));
		assertTrue(learner.follow("/pages/View\\.l" + ids[1] + "\\.").contains("First text"));
		// This URL carries two ids: the link page first, then page one, the main page it is opened
		// from. The page that comes back must still offer the way back to page one.
		String linked = learner.get("/pages/View.l" + ids[5] + ".l" + ids[1] + ".html");
		assertTrue(linked, linked.contains("Glossary text"));
		assertTrue(learner.follow("/pages/View\\.l" + ids[1] + "\\.").contains("First text"));
		// learner2 was never granted this restricted module, so even a direct URL is refused.
		assertTrue(new Browser("learner2").get("/pages/View.l" + ids[1] + ".html").contains("Not Authorized"));
	}

	@Test
	public void directPageServesThePreviewToSignedInUsersOnly() throws Exception {
		seed(false, false);
		Browser learner = new Browser("learner1");
		// A fresh session that has viewed no page gets "No Data". After one View request in the
		// same session, the link page's stored HTML is returned exactly.
		assertEquals("No Data", learner.get("/directpages/l" + ids[5] + ".html"));
		learner.get("/pages/View.l" + ids[1] + ".html");
		assertEquals("<p>Glossary text</p>", learner.get("/directpages/l" + ids[5] + ".html"));
	}

	@Test
	public void failedTestIsRetriedThenPassedAndRecorded() throws Exception {
		seed(false, false);
		Browser learner = new Browser("learner1");
		learner.get("/pages/Test.l" + ids[3] + ".html");
		// Green is wrong, and Two alone misses Four, so neither question is right, which gives "0
		// of 2 correct".
		String failed = learner.submit("testForm", tick(learner, "Green", "Two"), "grade");
		assertTrue(failed, failed.contains("Not quite: Which colour is the sky?") && failed.contains("0 of 2 correct"));
		assertFalse(failed, failed.contains("checked=\"checked\""));
		// The failed sitting logs both answers but no test result. Only the passing sitting below
		// adds a wbt_test_log row, with score 2.
		assertEquals(2, count("wbt_answer_log", ""));
		assertEquals(0, count("wbt_test_log", ""));
		String passed = learner.submit("testForm", tick(learner, "Blue", "Two", "Four"), "grade");
		assertTrue(passed, passed.contains("You passed with a score of 100%"));
		assertEquals(1, count("wbt_test_log", " and score = 2"));
		// After the pass, page one's sequence continues past the test, and the page shows a link
		// to page three.
		assertTrue(learner.follow("/pages/View\\.l" + ids[4] + "\\.").contains("Third text"));
	}

	@Test
	public void eachSittingUsesTwoOfTheThreeStoredQuestions() throws Exception {
		spareQuestion = true;
		seed(false, false);
		for (int sitting = 0; sitting < 2; sitting++) {
			// A new Browser each time opens a new session, so each sitting draws its questions
			// afresh.
			String page = new Browser("learner1").get("/pages/Test.l" + ids[3] + ".html");
			// Splitting on the marker gives one more piece than there are matches, so "- 1" is the
			// number of questions shown.
			assertEquals(page, 2, page.split("class=\"question\"").length - 1);
		}
		IGenericHibernateService service = (IGenericHibernateService) bean("genericService");
		// Reading the stored questions runs inside a transaction, as the seeding did.
		int stored = new TransactionTemplate((PlatformTransactionManager) bean("transactionManager")).execute(status -> ((TestData)
				service.getById(Navigation.class, ids[3]).getContent(false)).getQuestions().size());
		assertEquals(3, stored);
	}

	@Test
	public void passedTestMailsTheFilledCertificate() throws Exception {
		IGenericHibernateService service = (IGenericHibernateService) bean("genericService");
		// The database builder runs only while the certificateEmailSubject property is missing, so
		// later tests reuse the data it built. The subject expected below is "SUBJECT".
		if (service.findUnique(SimpleSearch.simpleStringSearchExact(WBTProperties.class, "name", "certificateEmailSubject")) == null) {
			DatabaseBuilder builder = new DatabaseBuilder();
			builder.setService(service);
			builder.buildDatabase();
		}
		seed(false, false);
		passTest(new Browser("learner1"));
		String found = null;
		for (MimeMessage message : ServiceTestSupport.mails("learner1@localhost")) {
			// Only multipart mails with that subject can carry the certificate attachment.
			if ("SUBJECT".equals(message.getSubject()) && message.getContent() instanceof Multipart) {
				Multipart parts = (Multipart) message.getContent();
				for (int i = 0; i < parts.getCount(); i++) {
					Part part = parts.getBodyPart(i);
					if ("certificate.pdf".equals(part.getFileName())) {
						ByteArrayOutputStream pdf = new ByteArrayOutputStream();
						part.getDataHandler().writeTo(pdf);
						String text = pdfText(pdf.toByteArray());
						// The module name is unique to this seed, so this picks this run's
						// certificate from the mails earlier tests left in the learner's mailbox.
						if (text.contains(name)) {
							found = text;
						}
					}
				}
			}
		}
		assertTrue("no certificate for " + name, found != null);
		// The certificate must carry the learner's full name, the username and today's date in
		// MM/dd/yyyy form.
		assertTrue(found, found.contains("Lena Learner") && found.contains("learner1")
				&& found.contains(new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date())));
	}

	/**
	 * Joins the decoded bytes of every stream object in the PDF, read as ISO-8859-1 so that each
	 * byte becomes one character. Text drawn with simple fonts then shows up literally. Object
	 * numbers start at 1 because entry 0 of a PDF cross-reference table heads the free list.
	 */
	private static String pdfText(byte[] pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		StringBuilder text = new StringBuilder();
		for (int i = 1; i < reader.getXrefSize(); i++) {
			if (reader.getPdfObject(i) instanceof PRStream) {
				try {
					// Streams that cannot be decoded, such as images with unsupported filters, are
					// skipped rather than failing the scan.
					text.append(new String(PdfReader.getStreamBytes((PRStream) reader.getPdfObject(i)), "ISO-8859-1"));
				} catch (Exception e) {
					// not a text stream
				}
			}
		}
		return text.toString();
	}

	@Test
	public void evaluationIsRefusedUntilCompleteThenStored() throws Exception {
		seed(false, false);
		Browser learner = new Browser("learner1");
		learner.get("/app?service=external&page=Evaluation&sp=l" + ids[0]);
		// The empty map still sends the form's hidden fields, so only the user's answers are
		// missing, and three separate validation messages come back.
		String refused = learner.submit("evaluationForm", new HashMap<String, String>(), "submitEvaluation");
		assertTrue(refused, refused.contains("You must select at least one Responsibility in Part I")
				&& refused.contains("You must select your knowledge level before this lesson in Part I")
				&& refused.contains("You must rate 'What is your overall reaction to this lesson' in Part II"));
		String background = "Background " + name;
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("newBackground", background);
		// Adding a background shows it on the returned page as a new option, which tick then needs
		// to find its checkbox.
		assertTrue(learner.submit("evaluationForm", fields, "addBackground").contains(background));
		// tick returns a new map, so newBackground is not sent again with the final submission.
		fields = tick(learner, background, "Working-level knowledge--I had a good understanding.");
		for (String rating : new String[] { "expectations", "quality", "amount", "jobHelp", "userFriendly", "reaction" }) {
			// Every rating is sent as "1", and the stored reaction is then 'Good', as the count
			// below checks. The knowledge-level option is stored as 'Working'.
			fields.put(rating, "1");
		}
		for (String text : new String[] { "usefulLesson", "moduleDrop", "moduleAdd", "likeLeast", "likeMost" }) {
			fields.put(text, text + " answer");
		}
		String finished = learner.submit("evaluationForm", fields, "submitEvaluation");
		assertTrue(finished, finished.contains("You have finished the module") && finished.contains(name));
		assertEquals(1, count("wbt_evaluations", " and knowledgeLevel = 'Working' and reaction = 'Good' and likeMost = 'likeMost answer'"));
	}

	@Test
	public void resumingAModuleOffersTheChaptersAfterThePassedTest() throws Exception {
		// The same journey runs for a restricted module and then an unrestricted one. Each round
		// seeds its own module and uses a fresh Browser.
		for (boolean unrestricted : new boolean[] { false, true }) {
			// skipFinishedChapters is on, so after the test is passed, reopening the module asks
			// where to start instead of opening page one.
			seed(true, unrestricted);
			Browser learner = new Browser("learner1");
			learner.get("/app");
			String first = learner.follow("sp=l" + ids[0] + "(?![0-9])");
			assertTrue(unrestricted + first, first.contains("<title>WBT: Page one</title>") && first.contains("First text"));
			passTest(learner);
			learner.get("/app");
			String chapters = learner.follow("sp=l" + ids[0] + "(?![0-9])");
			// The chooser lists page one, and from it page three is still reachable after the
			// passed test.
			assertTrue(chapters, chapters.contains("Where would you like to start?") && chapters.contains("/pages/View.l" + ids[1] + ".html"));
			assertTrue(learner.follow("/pages/View\\.l" + ids[4] + "\\.").contains("Third text"));
		}
	}
}
