/*
 * Seeds once, in one transaction, a module whose logged two-question test is graded for a learner,
 * together with one evaluation of that module. The three report tests then fetch each download
 * through an admin Browser via report(), which checks status, content type and file name before
 * the test inspects the body. The other tests drive the UserAdmin and EditUser pages, pull
 * generated field names and links out of the returned HTML with regular expressions, and submit
 * forms. moduleId is written by seed() and read by report(), so the report tests rely on
 * @BeforeClass having run first.
 */
package com.dratelix.ko.wbt.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.wbt.domain.EvaluationBackground;
import com.dratelix.ko.wbt.domain.EvaluationData;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.Questions;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.domain.User;
import com.dratelix.ko.wbt.domain.types.KnowledgeLevel;
import com.dratelix.ko.wbt.domain.types.TrainingRating;
import com.dratelix.ko.wbt.services.IContentService;
import com.dratelix.ko.wbt.services.search.users.UniqueUserQueryFactory;
import com.dratelix.ko.wbt.web.WebTestSupport.Browser;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import com.lowagie.text.pdf.PdfReader;

/**
 * The admin bulk-edits module flags on UserAdmin, grants a module on EditUser (admins
 * only), and downloads the evaluation CSV, the answer-log CSV and the missed-question chart of a
 * module learner1 has taken.
 */
public class AdminReportsTest {

	/**
	 * The nanoTime suffix keeps this name distinct from rows other tests leave in the same
	 * database, so the contains checks only match this class's data.
	 */
	private static final String MODULE = "Reports " + System.nanoTime();
	/**
	 * Null until seed() has committed the module; report() builds its link from it.
	 */
	private static Long moduleId;

	/**
	 * An active module with a logged test; learner1 misses the first question, answers the
	 * second and evaluates the module, all through the application's services.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		IGenericHibernateService service = (IGenericHibernateService) WebTestSupport.bean("genericService");
		IContentService content = (IContentService) WebTestSupport.bean("contentService");
		// One transaction covers every save and the grading, so saveGradeTest works on the module
		// and test saved just before it; the callback returns null because nothing is needed back.
		new TransactionTemplate((PlatformTransactionManager) WebTestSupport.bean("transactionManager")).execute(status -> {
			Module module = new Module();
			module.getNullSafeName().setValue(MODULE);
			module.getNullSafeName().setDeltaValue(MODULE);
			module.setActive(true);
			service.saveOrUpdate(module);
			TestData test = new TestData();
			test.setName(MODULE + " test");
			test.setLogTestResults(true);
			test.setNumberCorrectToPass(1);
			test.setNumberOfQuestionsToUse(2);
			test.getQuestions().add(question("Capital of France?", "Paris", "Lyon"));
			test.getQuestions().add(question("Two plus two?", "Four", "Five"));
			service.saveOrUpdate(test);
			// Answer 0 of each question holds the `correct` text and answer 1 the `wrong` one, so
			// these two marks choose "Lyon" for the first question and "Four" for the second;
			// answerLogCsvHoldsTheLearnersAnswers expects exactly those rows, "Lyon" with "No" and
			// "Four" with "Yes".
			test.getQuestions().get(0).getAnswers().get(1).setUserAnswer(true);
			test.getQuestions().get(1).getAnswers().get(0).setUserAnswer(true);
			// The navigation is never saved; it only carries the module into saveGradeTest.
			Navigation navigation = new Navigation();
			navigation.setModule(module);
			User learner = service.findUnique(new UniqueUserQueryFactory(4L));
			UserProfile profile = new UserProfile();
			profile.setEmail("learner1@localhost");
			content.saveGradeTest(navigation, test, new AuthenticatableUserImpl(profile), learner, true);
			// The background text and likeMost carry MODULE so the evaluation CSV test can find
			// this row among others in the database.
			EvaluationBackground background = new EvaluationBackground();
			background.setBackground("Auditor " + MODULE);
			service.saveOrUpdate(background);
			EvaluationData evaluation = new EvaluationData();
			evaluation.getBackground().add(background);
			evaluation.setKnowledgeLevel(KnowledgeLevel.Working);
			evaluation.setExpectations(TrainingRating.Good);
			evaluation.setQuality(TrainingRating.Good);
			evaluation.setAmount(TrainingRating.Good);
			evaluation.setJobHelp(TrainingRating.Good);
			evaluation.setUserFriendly(TrainingRating.Good);
			evaluation.setReaction(TrainingRating.Good);
			evaluation.setLikeMost("the quiz " + MODULE);
			evaluation.setModule(module);
			evaluation.setEvalDate(new Date());
			service.saveOrUpdate(evaluation);
			moduleId = module.getId();
			return null;
		});
	}

	/**
	 * Builds a question with two answers, index 0 given the correct text and index 1 the wrong
	 * one; seed() picks the learner's choices by these indexes.
	 */
	private static Questions question(String text, String correct, String wrong) {
		Questions question = new Questions(2);
		question.setQuestion(text);
		question.getAnswers().get(0).setAnswer(correct);
		question.getAnswers().get(1).setAnswer(wrong);
		return question;
	}

	/** The admin's UserAdmin page, and from it the report of the seeded module. */
	private static HttpResponse<byte[]> report(String service, String fileName, String contentType) throws Exception {
		// Every call starts a new admin Browser and reaches the report link the way a user would,
		// from /app through the UserAdmin link.
		Browser admin = new Browser("admin");
		admin.get("/app");
		admin.follow("page=UserAdmin");
		// The query fragment is matched with "&amp;" because it is looked up in the escaped HTML
		// of the page.
		HttpResponse<byte[]> response = admin.download(admin.href("moduleId=l" + moduleId + "&amp;service=" + service));
		assertEquals(200, response.statusCode());
		// Parameters after ";" are dropped before comparing, so "text/csv; charset=UTF-8" becomes
		// "text/csv"; a missing header becomes "" and fails.
		assertEquals(contentType, response.headers().firstValue("Content-Type").orElse("").replaceAll(";.*", ""));
		assertTrue(response.headers().firstValue("Content-disposition").orElse("").endsWith("filename=" + fileName));
		return response;
	}

	@Test
	public void evaluationCsvHoldsTheLearnersEvaluation() throws Exception {
		String csv = new String(report("evaluationCSVService", "evaluations.csv", "text/csv").body(), StandardCharsets.UTF_8);
		assertTrue(csv, csv.startsWith("Date,Module Name,Responsibilities,Knowledge Level"));
		assertTrue(csv, csv.contains(MODULE) && csv.contains("Auditor " + MODULE) && csv.contains("the quiz " + MODULE));
		assertTrue(csv, csv.contains(KnowledgeLevel.Working.getName()) && csv.contains("Good"));
	}

	@Test
	public void answerLogCsvHoldsTheLearnersAnswers() throws Exception {
		String csv = new String(report("testAnswerLogCSVService", "testAnserLog.csv", "text/csv").body(), StandardCharsets.UTF_8);
		assertTrue(csv, csv.contains("learner1") && csv.contains(MODULE + " test"));
		// (?s) lets .* span lines, and the optional quotes let quoted or unquoted CSV fields
		// match; the first question's row must pair "Lyon" with "No".
		assertTrue(csv, csv.matches("(?s).*Capital of France\\?\"?,\"?Lyon\"?,\"?No.*"));
		assertTrue(csv, csv.matches("(?s).*Two plus two\\?\"?,\"?Four\"?,\"?Yes.*"));
	}

	@Test
	public void missedQuestionChartIsAPdf() throws Exception {
		// Parsing with PdfReader shows the body is a real PDF, and the chart is expected on one
		// page.
		PdfReader pdf = new PdfReader(report("missedQuestionGraphReportService", "MissedQuestionReport.pdf", "application/pdf").body());
		assertEquals(1, pdf.getNumberOfPages());
	}

	@Test
	public void adminBulkEditsTheFlagsOfModulesReleasedMeanwhile() throws Exception {
		Browser admin = new Browser("admin");
		admin.get("/app");
		admin.follow("page=UserAdmin");
		// The second module is saved straight through the service after the admin already has
		// UserAdmin open, and the page is then fetched again so it lists the new module.
		Module module = new Module();
		module.getNullSafeName().setValue(MODULE + " b");
		module.setActive(true);
		((IGenericHibernateService) WebTestSupport.bean("genericService")).saveOrUpdate(module);
		admin.get("/app?page=UserAdmin&service=page");
		// Matches the new module's row (name cell, then a cell with any input) and captures the
		// name of the checkbox in the cell after that.
		String flags = "<td>" + MODULE + " b</td>\\s*<td><input[^>]*></td>\\s*<td><input type=\"checkbox\" name=\"([^\"]*)\"";
		Matcher skip = Pattern.compile(flags).matcher(admin.page);
		assertTrue(admin.page, skip.find());
		Map<String, String> fields = new HashMap<String, String>();
		// Every box already rendered as checked is sent as "on", as a browser would submit the
		// form, so the only change between the two page loads is the one box added next.
		Matcher checked = Pattern.compile("name=\"([^\"]*)\" checked").matcher(admin.page);
		while (checked.find()) {
			fields.put(checked.group(1), "on");
		}
		fields.put(skip.group(1), "on");
		admin.submit("modulesForm", fields, "saveModules");
		admin.get("/app?page=UserAdmin&service=page");
		// The same checkbox must now be rendered checked after a fresh load.
		assertTrue(admin.page, Pattern.compile(flags + " checked").matcher(admin.page).find());
	}

	@Test
	public void adminCreatesUserAndGrantsModuleWhichKeepsItsIdOnEdit() throws Exception {
		Browser admin = new Browser("admin");
		admin.get("/app");
		admin.follow("page=UserAdmin");
		admin.follow("page=EditUser");
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("userName", "learner2");
		fields.put("name", "Leo Learner");
		// The account is saved together with the seeded module's access box ticked, and learner2
		// must then see that module on /app.
		fields.put("profileId", "5");
		String checkbox = moduleCheckbox(admin.page);
		fields.put(checkbox, "on");
		admin.submit("userForm", fields, "save");
		assertTrue(admin.page, admin.page.contains("Leo Learner"));
		Browser learner = new Browser("learner2");
		assertTrue(learner.get("/app"), learner.page.contains(MODULE));

		// DOTALL with the lazy .*? takes the first link after learner2's name cell; "&amp;" is
		// turned back into "&" because the href comes from HTML.
		Matcher row = Pattern.compile("<td>learner2</td>.*?href=\"([^\"]*)\"", Pattern.DOTALL).matcher(admin.page);
		assertTrue(row.find());
		admin.get(row.group(1).replace("&amp;", "&"));
		assertTrue(admin.page, admin.page.contains("value=\"Leo Learner\""));
		fields.remove(checkbox);
		fields.put("name", "Leo Renamed");
		admin.submit("userForm", fields, "save");
		assertTrue(admin.page, admin.page.contains("Leo Renamed"));
		// Splitting on the row cell yields one more piece than there are rows, so exactly one
		// learner2 row shows that saving the edit did not create a second user.
		assertEquals(1, admin.page.split("<td>learner2</td>").length - 1);
		// The access box was removed from the fields, so after this save learner2 no longer sees
		// the module.
		assertFalse(learner.get("/app"), learner.page.contains(MODULE));
	}

	@Test
	public void nonAdminIsRefusedEditUser() throws Exception {
		// The creator asks for EditUser straight by URL rather than by a link.
		String page = new Browser("creator").get("/app?page=EditUser&service=page");
		assertTrue(page, page.contains("Not Authorized"));
	}

	/** The name of the access checkbox in the row of the seeded module. */
	private static String moduleCheckbox(String page) {
		// Captures the name of the self-closing input in the cell just before the cell that starts
		// with MODULE; MODULE goes into the pattern unquoted because it holds only letters, a
		// space and digits.
		Matcher m = Pattern.compile("name=\"([^\"]*)\"[^>]*/>\\s*</td>\\s*<td>" + MODULE).matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}
}
