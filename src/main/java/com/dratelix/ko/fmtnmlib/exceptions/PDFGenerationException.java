package com.dratelix.ko.fmtnmlib.exceptions;

/**
 * This exception occurs during execution of PDF generation code if a problem is
 * detected.
 * 
 */
public class PDFGenerationException extends RuntimeException {

    /**
     * Unchecked, so reflection failures wrapped in it pass through methods that declare only
     * IOException and DocumentException. The fixed serialVersionUID keeps serialized instances
     * readable after recompiling, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 9193281720550271599L;

    /**
     * Creates a new PDFGenerationException with no detail message.
     */
    public PDFGenerationException() {
	super();
    }

    /**
     * Creates a new PDFGenerationException with the given detail message. The
     * detail message can be retrieved later by the {@link Throwable#getMessage()}
     * method.
     *
     * @param message
     *            the detail message.
     */
    public PDFGenerationException(final String message) {
	super(message);
    }

    /**
     * Creates a new PDFGenerationException with the given detail cause. This
     * constructor sets the detail message to <code>cause.toString()</code>.
     *
     * @param cause
     *            the cause.
     */
    public PDFGenerationException(final Throwable cause) {
	super(cause);
    }

    /**
     * Creates a new PDFGenerationException with the given detail message and detail
     * cause.
     *
     * @param message
     *            the detail message.
     * @param cause
     *            the cause.
     */
    public PDFGenerationException(final String message, final Throwable cause) {
	super(message, cause);
    }

}
