/*
 * Collects a lesson evaluation into a request-scoped EvaluationData bean, checks that the required
 * answers are present, and saves it against a module. The module id comes from an external-page
 * parameter or from activate, and getModule reloads the module by that id on each call. Background
 * checkboxes go through getBackgroundValue and setBackgroundValue, which test or add the current
 * background property against the bean's background collection. addBackground adds a new
 * background choice, and submitEvaluation validates, saves and then moves on to ModuleFinish or
 * Home.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.dratelix.ko.fmtnmlib.service.search.SimpleSearch;
import com.dratelix.ko.wbt.domain.EvaluationBackground;
import com.dratelix.ko.wbt.domain.EvaluationData;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.types.KnowledgeLevel;
import com.dratelix.ko.wbt.domain.types.TrainingRating;
import com.dratelix.ko.wbt.services.search.SortedBackgroundsQueryFactory;

import java.util.Date;
import java.util.List;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.Bean;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Lifecycle;
import org.apache.tapestry.valid.ValidationDelegate;

/********************************************************************************
 * Class <code>Evaluation</code>.
 */
public abstract class Evaluation extends WBTSecuredBasePage implements IExternalPage {

	public static final String ExternalName = "Evaluation";// This is used to provide a simple reference if needing the external page name in the code.

	// BEGIN Beans
	@Bean(lifecycle = Lifecycle.REQUEST)
	public abstract EvaluationData getData();

	// Standard communications delegate for the form.  This can be simply type in HTML by using the following tag: <span jwcid="@ValidationDelegate" />
	@Bean public abstract ValidationDelegate getDefaultDelegate();
	// END Beans

	// BEGIN Injected Pages
	@InjectPage("Home") public abstract Home getHomePage();
	@InjectPage("ModuleFinish") public abstract ModuleFinish getModuleFinishPage();
	// END Injected Pages

	// BEGIN Assets
	@Asset("/script/tapestryPrompt.script") public abstract IAsset getTapestryPromptScript();
	// END Assets

	// BEGIN Abstract properties
	public abstract KnowledgeLevel getKnowledge();
	public abstract void setKnowledge(KnowledgeLevel knowledge);

	public abstract TrainingRating getRating();
	public abstract void setRating(TrainingRating rating);

	public abstract EvaluationBackground getBackground();
	public abstract void setBackground(EvaluationBackground background);

	public abstract Long getModuleId();
	public abstract void setModuleId(Long id);
	// END Abstract properties

	@Override
	public void activateExternalPage(Object[] params, IRequestCycle cycle) {
		// If the first parameter is missing or not a Long, the module id is left unset, so a later
		// submit goes to the Home page.
		if (params != null && params.length > 0 && params[0] instanceof Long) activate(cycle, (Long)params[0]); // First parameter is the module ID
		cycle.activate(this);
	}

	public Module getModule() {
		// This is a fresh lookup on each call, and submitEvaluation calls it twice, once for
		// isActive and once for setModule.
		if (getModuleId() != null) return getGenericService().getById(Module.class, getModuleId());
		else return null;
	}

	public void activate(IRequestCycle cycle, Long id) {
		setModuleId(id);
		cycle.activate(this);
	}

	// BEGIN Background checkbox refactoring methods
	public boolean getBackgroundValue() {
		// Returns true when the background currently set on the page is already in the bean's
		// collection, so its checkbox renders checked.
		return getData().getBackground().contains(getBackground());
	}

	public void setBackgroundValue(boolean backgroundValue) {
		// An unchecked box neither adds nor removes anything. Because the bean has request
		// lifecycle, each submission builds its collection from the checked boxes only.
		if (backgroundValue) getData().getBackground().add(getBackground());
	}

	public List<EvaluationBackground> getBackgrounds() {
		return getGenericService().find(new SortedBackgroundsQueryFactory());
	}

	public void addBackground(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		// A missing parameter or a non-String first parameter adds nothing.
		if (params != null && params.length > 0 && params[0] instanceof String) {
			String newBackground = ((String) params[0]);
			// Uses an exact search on the background field. If an entry with the same text already
			// exists, nothing is created, so repeats such as "Nurse" twice give one entry.
			if (getGenericService().find(SimpleSearch.simpleStringSearch(EvaluationBackground.class, "background", newBackground)).size() == 0) {
				EvaluationBackground background = new EvaluationBackground();
				background.setBackground(newBackground);
				getGenericService().saveOrUpdate(background);
			}
		}
	}
	// END Background checkbox refactoring methods

	// BEGIN Submit
	public void submitEvaluation(IRequestCycle cycle) {
		// Every check runs and records a form-level error with no field, so the user sees all
		// missing answers at once rather than only the first.
		if (getData().getBackground().size() == 0) getDefaultDelegate().record(null, "You must select at least one Responsibility in Part I");
		if (getData().getKnowledgeLevel() == null) getDefaultDelegate().record(null, "You must select your knowledge level before this lesson in Part I");
		if (getData().getExpectations() == null) getDefaultDelegate().record(null, "You must rate 'The training met my expectations' in Part II");
		if (getData().getQuality() == null) getDefaultDelegate().record(null,"You must rate 'How would you rate the quality of information' in Part II");
		if (getData().getAmount() == null) getDefaultDelegate().record(null, "You must rate 'How would you rate the amount of information' in Part II");
		if (getData().getJobHelp() == null) getDefaultDelegate().record(null, "You must rate 'To what extent did the training help you in your job' in Part II");
		if (getData().getUserFriendly() == null) getDefaultDelegate().record(null, "You must rate 'The online navigation was easy and user friendly' in Part II");
		if (getData().getReaction() == null) getDefaultDelegate().record(null, "You must rate 'What is your overall reaction to this lesson' in Part II");
		// Any recorded error keeps the user on this page with nothing saved.
		if (!getDefaultDelegate().getHasErrors()) {
			if (getModuleId() != null) {
				// For an inactive module the evaluation is not saved, but the user is still sent
				// to ModuleFinish.
				if (getModule().isActive()) {
					getData().setModule(getModule());
					// The evaluation date is the server's current time at submission.
					getData().setEvalDate(new Date(System.currentTimeMillis()));
					getGenericService().saveOrUpdate(getData());
				}
				getModuleFinishPage().activate(cycle, getModuleId());
			} else cycle.activate(getHomePage());
		}
	}
	// END Submit
}
