/*
 * Renders application errors. setException stores the exception and expands it into
 * ExceptionDescription entries through Tapestry's ExceptionAnalyzer. The header text, the
 * stack-trace flag and the message send all read that stored state. If no exception was set, the
 * page shows the unknown-error header and hides the stack trace.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.wbt.services.IMessageService;
import com.dratelix.ko.wbt.tapestry.aso.Visit;

import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.html.BasePage;
import org.apache.tapestry.util.exception.ExceptionAnalyzer;
import org.apache.tapestry.util.exception.ExceptionDescription;
import org.apache.tapestry.util.exception.ExceptionProperty;
import org.hibernate.HibernateException;

public abstract class ErrorPage extends BasePage
{
	/**
	 * Used to record failures of the exception message send.
	 */
	private static final Logger logger = Logger.getLogger ( ErrorPage.class );
	
	protected Log log = LogFactory.getLog ( this.getClass ().getName () );
	
	@InjectSpring ( "messageService" )
   public abstract IMessageService getMessageService ();
	
	
	@InjectState ( "visit" )
	public abstract Visit getVisit();

	public abstract ExceptionDescription[] getExceptions();

	public abstract void setExceptions(ExceptionDescription[] exceptions);

	public abstract ExceptionDescription getCurrentException();

	public abstract void setCurrentException(ExceptionDescription currentException);

	public abstract ExceptionProperty getCurrentStackTraceProperties();

	public abstract void setCurrentStackTraceProperties(ExceptionProperty currentStackTraceProperties);

	public abstract String getCurrentStackTrace();

	public abstract void setCurrentStackTrace(String currentStackTrace);


	public abstract Exception getLocalException();

	public abstract void setLocalException(Exception localException);

	public Exception getException()
	{
		return getLocalException();
	}

	public void setException(Exception exception)
	{
		setLocalException(exception);
		// The analyzer walks the exception and its nested causes, giving one description for each
		// level.
		ExceptionAnalyzer analyzer = new ExceptionAnalyzer();
		ExceptionDescription[] exceptions = analyzer.analyze(exception);
		setExceptions(exceptions);
	}

	public String getErrorHeader()
	{
		Exception exception = getException();
		if (exception == null)
		{
			return "This application has encountered an unknown error";
		}
		// Only the top-level exception is tested, so a SQLException wrapped inside another
		// exception gets the generic header.
		if (exception instanceof SQLException || exception instanceof HibernateException)
		{
			return "This application has encountered a database/persistence error";
		}
		return "This application has encountered an error";
	}

	public boolean getShowStackTrace()
	{
		// True exactly when an exception has been stored through setException.
		return getException() == null ? false : true;
	}
	
	/**
	 * Sends the analyzed exceptions through the message service; failures are only logged.
	 */
	public void onRenderStacktrace( IRequestCycle cycle )
	{
		try
		{
			// Any failure, whether in the visit or user lookup or in the send itself, is caught,
			// so the error page still renders.
			getMessageService().sendException ( getExceptions (), getVisit().getAuthenticatedUser().getProfile().getName().toString() );
		}
		catch ( Exception e )
		{
			logger.warn( "onRenderStacktrace", e);
		}
	}
}
