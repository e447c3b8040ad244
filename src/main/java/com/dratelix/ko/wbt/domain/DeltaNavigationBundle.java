/*
 * Holds a released and a pending navigation bundle embedded directly in the owning entity, and
 * picks from them the previous or next Navigation to use. Both fields start as empty bundles. The
 * inherited push copies the delta bundle into the released one and then sets the delta to null.
 */
package com.dratelix.ko.wbt.domain;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.JoinColumn;
import javax.persistence.Transient;

@Embeddable
@AssociationOverrides (
		value = {
				@AssociationOverride (
						name = "deltaValue.next",
						joinColumns = @JoinColumn ( name = "deltaNext" )
						),
				@AssociationOverride (
						name="deltaValue.prevSet",
						joinColumns = @JoinColumn ( name = "deltaNext", insertable =  false, updatable = false )
						)
		}
		)
public class DeltaNavigationBundle extends AbstractPushDelta<NavigationBundle> {
	
	NavigationBundle value	= new NavigationBundle ();
	NavigationBundle deltaValue = new NavigationBundle ();
	
	
	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#getValue()
	 */
	@Embedded
	public NavigationBundle getValue () {
		return value;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#setValue(T)
	 */
	public void setValue ( NavigationBundle value ) {
		this.value = value;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#getDeltaValue()
	 */
	@Embedded
	public NavigationBundle getDeltaValue () {
		return deltaValue;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#setDeltaValue(T)
	 */
	public void setDeltaValue ( NavigationBundle deltaValue ) {
		this.deltaValue = deltaValue;
	}

	/**
	 * Return next
	 */
	@Transient
	public Navigation getNext () { return value.getNext (); };

	/**
	 * Return deltaNext
	 */
	@Transient
	public Navigation getDeltaNext () { return deltaValue.getNext (); };

	/**
	 * Return prev
	 */
	@Transient
	public Navigation getPrev () { return value.getPrev (); };

	/**
	 * Return deltaPrev
	 */
	@Transient
	public Navigation getDeltaPrev () { return deltaValue.getPrev (); };
	
	// Returns the released prev when preferDelta is false and that prev is set, or when no delta
	// prev exists; otherwise it returns the delta prev. For example, preferDelta true with both
	// set gives the delta prev, and preferDelta false with no released prev gives the delta prev.
	@Transient
	public Navigation getRelevantPrev (boolean preferDelta ) { 
		return  ( ! preferDelta && getPrev () != null ||  getDeltaPrev () == null  ) ? getPrev () : getDeltaPrev ();
	    };

	// Makes the same choice as getRelevantPrev, applied to next.
	@Transient
	public Navigation getRelevantNext (boolean preferDelta ) { 
		return ( ! preferDelta && getNext () != null  || getDeltaNext () == null ) ? getNext () : getDeltaNext ();
		};
	    
}
