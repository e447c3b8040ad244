/*
 * Streams a module's answer log to the browser as a downloadable CSV file. The service checks the
 * visitor's basic access and reads the module id from the request. It then loads the module and
 * wraps its answer-log iterator in a data source that CSVWriter reads. Column order, headings and
 * cell values all come from AnswerLogColumn, whose declaration order is the column index the data
 * source uses.
 */
package com.dratelix.ko.wbt.tapestry.services;

import com.dratelix.ko.fmtnmlib.csv.AbstractIteratableDataSource;
import com.dratelix.ko.fmtnmlib.csv.CSVWriter;
import com.dratelix.ko.fmtnmlib.csv.ICSVDataSource;
import com.dratelix.ko.wbt.domain.AnswerLog;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.User;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.util.ContentType;
import org.apache.tapestry.web.WebResponse;

/**
 * CSV service for the answer log.
 */
public class TestAnswerLogCSVService extends WBTEngineServiceAdapter
{
   /**
    * Returned by getName and written into the access log line.
    */
   public static final String SERVICE_NAME = "testAnswerLogCSVService";

   public static final String FILE_NAME = "testAnserLog.csv";

   /**
    * Name of the request parameter that is unsqueezed into the module id.
    */
   public static final String MODULE_ID = "moduleId";

   /**
    * Looks up the content type from the file name's extension through the activation framework.
    */
   private MimetypesFileTypeMap mimeTypes = new MimetypesFileTypeMap();

   private static final Log log = LogFactory.getLog ( TestAnswerLogCSVService.class ); 

   /**
    * {@inheritDoc}
    */
   @Override
   public String getName ()
   {
      return SERVICE_NAME;
   }

   /**
    * {@inheritDoc}
    */
   public void service ( IRequestCycle cycle ) throws IOException
   {
      // A user without basic access is redirected before anything is logged, loaded or written.
      if ( !getWbtVisit().getAuthenticatedUser().hasBasicAccess () )
      {
         throw new PageRedirectException ( "NotAuthorized" );
      }

      log.info ( getWbtVisit().getAuthenticatedUser().getProfile().getName().toString () + " retrieved file via " + SERVICE_NAME );

      Long moduleId = unsqueezeParameter ( cycle, Long.class, MODULE_ID );

      Module module = getHibernateSearchService().getById ( Module.class, moduleId );

      List<AnswerLog> answerLog = module.getAnswerLog ();

      WebResponse response = cycle.getInfrastructure ().getResponse ();

      // The attachment disposition makes the browser save the data as FILE_NAME rather than
      // display it, and max-age=0 stops it from serving a cached copy.
      response.setHeader ( "Content-disposition", "attachment; filename=" + FILE_NAME );
      response.setHeader ( "Cache-Control", "max-age=0" );

      // Both headers are set before the output stream is obtained, because headers can no longer
      // change once the body has started.
      OutputStream out = response.getOutputStream ( new ContentType ( mimeTypes.getContentType ( FILE_NAME ) ) );

      ICSVDataSource datasource = new AnswerLogCSVDatasource ( answerLog.iterator () );

      // CSVWriter takes the headings and one row per answer log from the data source.
      CSVWriter.writeCSV ( datasource, out );

      // Only flushed here, not closed.
      out.flush ();
   }

   /**
    * Each constant supplies one column, and its ordinal is the column index. Adding or reordering
    * constants changes the CSV layout without any other edit.
    */
   public enum AnswerLogColumn
   {
      DATE   ( "Date" )
      {

         /**
          * {@inheritDoc}
          */
         @Override
         public String getColumnValue ( AnswerLog cursor )
         {
            // Uses the short date style of the default locale, with a new formatter on every call.
            // A missing submit date gives an empty cell.
            DateFormat format = DateFormat.getDateInstance ( DateFormat.SHORT );

            return cursor.getSubmitDate () != null ? format.format ( cursor.getSubmitDate () ) : "";
         }
      },
      USER ( "User" )
      {

         /**
          * {@inheritDoc}
          */
         @Override
         public String getColumnValue ( AnswerLog cursor )
         {
            User user = cursor.getUser ();

            // An answer log with no user gives an empty cell.
            if ( user == null )
               return "";
            return user.getUserName ();
         }
      },
      TEST ( "Test" )
      {

         /**
          * {@inheritDoc}
          */
         @Override
         public String getColumnValue ( AnswerLog cursor )
         {
            return cursor.getAnswer ().getQuestions ().getTest ().getName ();
         }
      },
      QUESTION ( "Question" )
      {

         /**
          * {@inheritDoc}
          */
         @Override
         public String getColumnValue ( AnswerLog cursor )
         {
            return cursor.getAnswer ().getQuestions ().getQuestion ();
         }
      },
      ANSWER ( "Answer" )
      {

         /**
          * {@inheritDoc}
          */
         @Override
         public String getColumnValue ( AnswerLog cursor )
         {
            return cursor.getAnswer ().getAnswer ();
         }
      },
      CORRECT ( "Correct" )
      {

         /**
          * {@inheritDoc}
          */
         @Override
         public String getColumnValue ( AnswerLog cursor )
         {
            // Renders the boolean flag as the literal text Yes or No.
            return cursor.isCorrect () ? "Yes" : "No";
         }
      },
      VERSION ( "Version" )
      {

         /**
          * {@inheritDoc}
          */
         @Override
         public String getColumnValue ( AnswerLog cursor )
         {
            // Unboxes the answer's Integer version and writes it as plain decimal text.
            return Integer.toString ( cursor.getAnswer ().getVersion ().intValue () );
         }
      };

      private final String heading;

      AnswerLogColumn ( String heading )
      {
         this.heading = heading;
      }

      public String getHeading ()
      {
         return heading;
      }

      public abstract String getColumnValue ( AnswerLog cursor );
   }

   /**
    * Exports all the answerLogs for a module into CSV format.
    */
   public static class AnswerLogCSVDatasource extends AbstractIteratableDataSource<AnswerLog>
   {

      private static final long serialVersionUID = 1251118405573297160L;

      /**
       * Datasource for answerLogs.
       * 
       * @param answerLogIterator
       *           iterator of answerLog to export
       */
      public AnswerLogCSVDatasource ( Iterator<AnswerLog> answerLogIterator )
      {
         super ();
         // Registers the answer-log iterator as the record source for the inherited iteration.
         setRecordIterator ( answerLogIterator );
      }

      /**
       * {@inheritDoc}
       */
      public int columnCount ()
      {
         // Equals the number of enum constants, currently seven.
         return AnswerLogColumn.values ().length;
      }

      /**
       * {@inheritDoc}
       */
      public String getColumnHeading ( int index )
      {
         // Valid indexes run from 0 to 6; index 1 maps to USER, which gives the heading "User".
         return AnswerLogColumn.values () [index].getHeading ();
      }

      /**
       * {@inheritDoc}
       */
      public String getFieldValue ( int index )
      {
         // Fills the cell from the record the inherited cursor points at. For example, index 5 on
         // a correct answer gives "Yes".
         return AnswerLogColumn.values () [index].getColumnValue ( getCursor () );
      }

      /**
       * {@inheritDoc}
       */
      public void initialize ()
      {
      }
   }
}
