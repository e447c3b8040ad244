package com.dratelix.ko.fmtnmlib.hibernate.usertype;

import com.dratelix.ko.fmtnmlib.types.person.SSN;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Hibernate helper for storing SSN objects in a database. The objects are stored
 * with the formatted representation. For efficiency reasons a better implementation
 * would be to store the objects using the normalized representation and only use
 * the formatted representation in the user interface, but it's not perfect.
 */
public class SSNType
    implements UserType
{
    /**
     * One VARCHAR column. sqlTypes hands out a clone, so callers cannot alter this shared array.
     */
    private static final int[] SQL_TYPES = { Types.VARCHAR };

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#assemble(java.io.Serializable, java.lang.Object)
     */
    public Object assemble( final Serializable cached, final Object owner )
        throws HibernateException
    {
        return cached;
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#deepCopy(java.lang.Object)
     */
    public Object deepCopy( final Object value )
        throws HibernateException
    {
        // A new SSN is needed because isMutable is true: Hibernate compares against this copy to
        // detect changes.
        return ( value == null ) ? null : new SSN( ( (SSN) value ).getSSN() );
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#disassemble(java.lang.Object)
     */
    public Serializable disassemble( final Object value )
        throws HibernateException
    {
        // The cached form is the value itself, and assemble returns it unchanged.
        return (Serializable) value;
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#equals(java.lang.Object, java.lang.Object)
     */
    public boolean equals( final Object x, final Object y )
        throws HibernateException
    {
        // Two nulls are equal, and a null never equals a non-null; otherwise SSN.equals decides.
        return ( x == y ) ||
                ( ( null != x ) && ( null != y ) && x.equals( y ) );
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#hashCode(java.lang.Object)
     */
    public int hashCode( final Object value )
        throws HibernateException
    {
        return value.hashCode();
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#isMutable()
     */
    public boolean isMutable()
    {
        // Returning true makes Hibernate snapshot values through deepCopy for dirty checking.
        return true;
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#nullSafeGet(java.sql.ResultSet, java.lang.String[], java.lang.Object)
     */
    public Object nullSafeGet( final ResultSet rs, final String[] names, final Object owner )
        throws HibernateException,
               SQLException
    {
        // Only the first column is read, matching the single entry in SQL_TYPES.
        final String ssn = rs.getString( names[0] );

        // A SQL NULL becomes a null property, not an SSN object.
        if ( ssn == null )
        {
            return null;
        } 
        /*
         * Note: If the string value is entered into the database unformatted
         * it will still be read out in unformatted form, even though the object
         * will be formatted due to one of the SSN constructors be called.
         */
        {
            return new SSN( ssn );
        }
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#nullSafeSet(java.sql.PreparedStatement, java.lang.Object, int)
     */
    public void nullSafeSet( final PreparedStatement st, final Object value, final int index )
        throws HibernateException,
               SQLException
    {
        if ( null == value )
        {
            // Null is bound with its VARCHAR type, matching sqlTypes.
            st.setNull( index, Types.VARCHAR );
        }
        else
        {
            // Always writes the formatted form, so stored values compare in that form.
            st.setString( index, ( (SSN) value ).getFormatted() );
        }
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#replace(java.lang.Object, java.lang.Object, java.lang.Object)
     */
    public Object replace( final Object original, final Object target, final Object owner )
        throws HibernateException
    {
        // Returns the incoming value itself rather than copying it into target.
        return original;
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#returnedClass()
     */
    @SuppressWarnings("unchecked")
    public Class<SSN> returnedClass()
    {
        return SSN.class;
    }

    /* (non-Javadoc)
     * @see org.hibernate.usertype.UserType#sqlTypes()
     */
    public int[] sqlTypes()
    {
        return SQL_TYPES.clone();
    }
}
