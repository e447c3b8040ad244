package com.dratelix.ko.wbt.tapestry.util;

import com.dratelix.ko.fmtnmlib.pdf.forms.PDFFormFiller;
import com.dratelix.ko.fmtnmlib.pdf.forms.PDFTextField;
import com.dratelix.ko.wbt.domain.User;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is the completion certificate that a user will receive once they have completed the entire web based training.
 */
public class WBTCompletionCertificate
{
   private String moduleName;

   private User user;
   /**
    * Builds the object with all the neccessary data that should go into the certificate.
    * 
    * @param moduleName
    *           this contains information on what module the user completed
    * @param user
    *           this object contains demographic information on the student
    */
   public WBTCompletionCertificate ( String moduleName, User user )
   {
      this.moduleName = moduleName;
      this.user = user;      
   }

   /**
    * Build the certificate PDF.
    * 
    * @throws Exception
    * @return a byte array containing the PDF
    */
   public byte[] buildCertificate () throws Exception
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream ();


      PDFFormFiller.fillFormAndFlatten ( out, getClass ().getClassLoader ().getResourceAsStream ( "certificate.pdf" ), this );

      return out.toByteArray ();
   }

   /**
    * The module name to be placed on the certificate.
    * 
    * @return the module name
    */
   @PDFTextField ( "page[0].page[0].Module" )
   public String getModuleName ()
   {
      return moduleName;
   }

   /**
    * The student's name to be place on the certificate.
    * 
    * @return student name
    */
   @PDFTextField ( "page[0].page[0].Name" )
   public String getName ()
   {
      return user.getName ();
   }

   /**
    * The student's unumber to be placed on the certificate.
    * 
    * @return unumber
    */
   @PDFTextField ( "page[0].page[0].Unumber" )
   public String getUnumber ()
   {
      return user.getUserName ();
   }

   /**
    * The date that the report was completed.
    * 
    * @return date of completion
    */
   @PDFTextField ( "page[0].page[0].Date" )
   public String getDate ()
   {
      DateFormat df = new SimpleDateFormat ( "MM/dd/yyyy" );

      return df.format ( new Date () );
   }
}
