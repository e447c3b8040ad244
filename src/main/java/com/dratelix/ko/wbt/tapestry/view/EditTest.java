package com.dratelix.ko.wbt.tapestry.view;

import com.dratelix.ko.wbt.domain.Answers;
import com.dratelix.ko.wbt.domain.Questions;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.tapestry.aso.TestASO;
import com.dratelix.ko.wbt.tapestry.model.IntegerPropertySelectionModel;
import com.dratelix.ko.wbt.tapestry.model.PercentagePropertySelectionModel;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.Bean;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.valid.ValidationDelegate;

/**
 * Edit a Test in a module.
 */
public abstract class EditTest extends WBTEditableNavigatablePage implements PageDetachListener
{

   @Override
   @Asset ( "/images/add.gif" )
   public abstract IAsset getAddImage ();

   @Asset ( "/images/close.gif" )
   public abstract IAsset getDeleteImage ();

   @InjectState ( "testaso" )
   public abstract TestASO getTestASO ();

   @Bean
   public abstract ValidationDelegate getDefaultDelegate ();

   @Override
   @InjectPage ( "Test" )
   public abstract Test getTestPage ();

   public abstract Questions getQuestion ();

   public abstract void setQuestion ( Questions question );

   private int numberOfQuestionsToAdd = 1;

   public abstract Answers getAnswer ();

   public abstract void setAnswer ( Answers answer );

   public int getnumberOfQuestionsToAdd ()
   {
      return numberOfQuestionsToAdd;
   }

   public void setNumberOfQuestionsToAdd ( int numberOfQuestionsToAdd )
   {
      this.numberOfQuestionsToAdd = numberOfQuestionsToAdd;
   }

   /**
    * The pooled page forgets the count at the end of each request, so no count is carried into
    * the next one.
    */
   public void pageDetached ( PageEvent event )
   {
      numberOfQuestionsToAdd = 1;
   }

   /**
    * Show the orering
    * 
    * @return orderingStart (For binding)
    */
   public String getNumberingStart ()
   {
      return Integer.toString ( getTestData ().getNumberStartAt () );
   }

   /**
    * Set the numberingStart field vs. relying on Tapestry to convert the strings.
    * 
    * @param start
    *           The starting number
    */
   public void setNumberingStart ( String start )
   {
      try
      {
         getTestData ().setNumberStartAt ( Integer.parseInt ( start ) );
      }
      catch ( NumberFormatException e )
      {
         getDefaultDelegate ().record ( (IFormComponent) getComponent ( "numberingStart" ),
               "You must supply a valid number in the 'Test numbering starts at' field" );
      }
   }

   /**
    * Gets the TestData from the ASO or from the current navigation node and puts the test data into the ASO.
    * 
    * @return Test data
    */
   public TestData getTestData ()
   {
      TestData testData = getTestASO ().getEditTest ( getNavId () );
      if ( testData == null )
      {
         testData = (TestData) getNavigation ().getEditableContent ();
         getTestASO ().putEditTest ( testData, getNavId () );
      }
      return testData;
   }

   /**
    * Initialization of the page
    */
   @Override
   public void init ()
   {
      TestData testData = (TestData) getNavigation ().getEditableContent ();
      getTestASO ().putEditTest ( testData, getNavId () );
   }

   /**
    * Move the edits that the user has made to the database and return back to this page
    * 
    * @param cycle
    */
   public void saveAndContinueSubmit ( IRequestCycle cycle )
   {
      if ( getNavigation () != null )
      {
         if ( getTestData ().getNumberCorrectToPass () > getTestData ().getNumberOfQuestionsToUse () )
         {
            getTestData ().setNumberCorrectToPass ( getTestData ().getNumberOfQuestionsToUse () );
         }
         
         for ( Questions question : getTestData ().getQuestions () )
         {

            for ( Answers answer : question.getAnswers () )
            {
               if ( answer.getAnswer () == null || answer.getAnswer ().trim ().length () == 0 )
               {
                  answer.setCorrect ( false );
               }
            }

            // constraint check. A question that is not a multi answer keeps only its first correct answer; if none
            // is selected, the first non-empty answer becomes the correct one
            if ( !question.isMultipleAnswer () )
            {
               boolean correctFound = false;

               for ( Answers answer : question.getAnswers () )
               {
                  if ( correctFound )
                  {
                     answer.setCorrect ( false );
                  }
                  else if ( answer.isCorrect () )
                  {
                     correctFound = true;
                  }
               }

               if ( !correctFound && question.getAnswers ().size () > 0 )
               {
                  for ( Answers answer : question.getAnswers () )
                  {
                     if ( answer.getAnswer () != null && answer.getAnswer ().trim ().length () > 0 )
                     {
                        answer.setCorrect ( true );
                        break;
                     }
                  }
               }
            }
         }
         
         if ( !getDefaultDelegate ().getHasErrors () )
         {
            getNavigation ().setName ( getTestData ().getName () );
            getNavigation ().getNullSafeContent ().setDeltaValue ( getTestData () );
            getGenericService ().saveOrUpdate ( getNavigation () );
         }
      }
   }

   /**
    * Move the edits that the user has made to the database and return to the parent, in this case the folder
    * 
    * @param cycle
    */
   public void saveSubmit ( IRequestCycle cycle )
   {
      if ( getNavigation () != null )
      {
         saveAndContinueSubmit ( cycle );
         if ( !getDefaultDelegate ().getHasErrors () )
         {
            getTestData ().setupTest ();
            getTestASO ().putTest ( getTestData (), getNavId () );

            getTestPage ().activate ( cycle, getNavId (), getParentNavId () );
         }
      }
   }

   /**
    * Request to cancel any of the operations that the user has performed
    * 
    * @param cycle
    */
   public void cancelSubmit ( IRequestCycle cycle )
   {
      if ( getNavId () != null )
      {
         getTestPage ().activate ( cycle, getNavId (), getParentNavId () );
      }
      else
      {
         cycle.activate ( getHomePage () );
      }
   }

   /**
    * Listener on "addQusetionLink"
    * 
    * @param cycle
    *           current request cycle.
    */
   public void addQuestion ( IRequestCycle cycle )
   {
      for ( int i = 0; i < numberOfQuestionsToAdd; i++ )
      {
         getTestData ().getQuestions ().add ( new Questions ( 4 ) );
      }

      getTestData ().setNumberCorrectToPass ( getTestData ().getNumberCorrectToPass () + numberOfQuestionsToAdd );

      getTestData ().setNumberOfQuestionsToUse ( getTestData ().getNumberOfQuestionsToUse () + numberOfQuestionsToAdd );
      
      getTestData ().resetIndexes ();

      setNumberOfQuestionsToAdd ( 1 );
   }

   /**
    * Listener on the deleteQuestion link.
    * 
    * @param cycle the request cycle.
    */
   public void deleteQuestion ( IRequestCycle cycle )
   {
      Object[] params = cycle.getListenerParameters ();

      // Bail (don't do anything) if the correct parameters were not passed
      if ( ( params.length > 0 ) && params[0] instanceof Integer )
      {
         getTestData ().getQuestions ().remove ( ( (Integer) params[0] ).intValue () );
         getTestData ().resetIndexes ();
         
         if(getTestData ().getNumberCorrectToPass () > 0)
         {
            getTestData ().setNumberCorrectToPass ( getTestData ().getNumberCorrectToPass () - 1 );
         }
         
         if(getTestData ().getNumberOfQuestionsToUse () > 1)
         {
            if( getTestData ().getNumberCorrectToPass () > getTestData ().getNumberOfQuestionsToUse ())
            {
               getTestData ().setNumberCorrectToPass ( getTestData ().getNumberOfQuestionsToUse () );   
            }
            else
            {
               getTestData ().setNumberOfQuestionsToUse ( getTestData ().getNumberOfQuestionsToUse () - 1 );
            }
         }
         else if(getTestData ().getQuestions ().size () == 0)
         {
            getTestData ().setNumberOfQuestionsToUse ( 0 );
         }
      }
   }

   /**
    * Listener on the "deleteAnswer" link
    * 
    * @param cycle the current request cycle
    */
   public void deleteAnswer ( IRequestCycle cycle )
   {
      Object[] params = cycle.getListenerParameters ();

      // Bail (don't do anything) if the correct parameters were not passed
      if ( ( params.length > 1 ) && params[0] instanceof Integer && params[1] instanceof Integer )
      {
         getTestData ().getQuestions ().get ( (Integer) params[0] ).getAnswers ().remove ( ( (Integer) params[1] ).intValue () );
         getTestData ().resetIndexes ();
      }
   }

   /**
    * Listener on the "addAnswerLink"
    * 
    * @param cycle
    */
   public void addAnswer ( IRequestCycle cycle )
   {
      Object[] params = cycle.getListenerParameters ();

      // Bail (don't do anything) if the correct parameters were not passed
      if ( ( params.length > 0 ) && params[0] instanceof Integer )
      {
         Questions currentQuestion = getTestData ().getQuestions ().get ( (Integer) params[0] );
         currentQuestion.getAnswers ().add ( new Answers () );
         getTestData ().resetIndexes ();
      }
   }

   /**
    * Number of questions pulldown
    * 
    * @return Pulldown model
    */
   public IPropertySelectionModel getNumberOfQuestionsPSModel ()
   {
      return new IntegerPropertySelectionModel ( getTestData ().getQuestions ().size () == 0 ? 0 : 1, getTestData ().getQuestions ().size () );
   }

   /**
    * Number of correct answers needed to pass pulldown
    * 
    * @return Pulldown model
    */
   public IPropertySelectionModel getNumberToPassPSModel ()
   {
      return new PercentagePropertySelectionModel ( 0, getTestData ().getQuestions ().size () );
   }

   /**
    * Selection model for the number of questions to add.
    * 
    * @return The selection model
    */
   public IPropertySelectionModel getNumberOfQuestionsToAddPSModel ()
   {
      return new IntegerPropertySelectionModel ( 1, 10 );
   }
}
