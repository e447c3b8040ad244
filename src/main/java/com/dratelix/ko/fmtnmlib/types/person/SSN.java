package com.dratelix.ko.fmtnmlib.types.person;

import java.io.Serializable;

/**
 * US Social Security Number component object
 */
@SuppressWarnings("UnusedDeclaration")
public class SSN implements Serializable {
	private static final long serialVersionUID = 2370482586496371381L;
    private String ssn;

	/**
	 * Public constructor
	 */
	public SSN() {
	}

    /**
     * Creates an instance from the given SSN
     *
     * @param ssn The full or truncated SSN
     */
    public SSN(final String ssn) {
        this.setSSN(ssn);
    }

	/**
	 * @return The full or truncated SSN for this instance
	 */
	public String getSSN() {
		return this.ssn;
	}

	/**
	 * Sets the SSN for this instance
	 *
	 * @param ssn
	 *            a full or truncated SSN
	 */
	public void setSSN(final String ssn) {
		// Non-digits are stripped and only 4- or 9-digit results are kept. For example
		// "123-45-6789" becomes "123456789", while "12-345" becomes null. An invalid value clears
		// any previous one.
		this.ssn = (ssn==null)?null:nullOrValid(numericOnly(ssn));
	}

	/**
	 * @return This SS# as a formatted string
	 */
	public String getFormatted() {
		String formatted = "";
		if (this.ssn != null) {
			// Four stored digits are already the truncated form and are shown as they are.
			if (this.ssn.length() == 4) {
				formatted = this.ssn;
			} else if (this.ssn.length() == 9) {
				// For example "123456789" becomes "123-45-6789".
				formatted = this.ssn.substring(0, 3) + "-" + this.ssn.substring(3, 5) + "-" + this.ssn.substring(5);
			}
		}
		return formatted;
	}

	@Override
	public String toString() {
		// This exposes the full formatted number, not the truncated one.
		return this.getFormatted();
	}

	/**
	 * @return This SS# as a truncated string (only the last 4 digits)
	 */
	public String getTruncated() {
		String truncated = "";
		if (this.ssn != null) {
			if (this.ssn.length() == 4) {
				truncated = this.ssn;
			} else if (this.ssn.length() == 9) {
				// Keeps the last four digits, for example "6789" from "123456789".
				truncated = this.ssn.substring(5);
			}
		}
		return truncated;
	}

	private String numericOnly(String in) {
		return in.replaceAll("[^0-9]", "");
	}

	private String nullOrValid(String in) {
		return ((in.length() != 4) && (in.length() != 9)) ? null : in;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ssn == null) ? 0 : ssn.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SSN other = (SSN) obj;
		if (ssn == null) {
			if (other.ssn != null) {
				return false;
			}
		} else if (!ssn.equals(other.ssn)) {
			return false;
		}
		return true;
	}
}
