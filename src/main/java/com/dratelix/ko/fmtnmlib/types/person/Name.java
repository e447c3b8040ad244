/*
 * Holds the five parts of a person's name, normalizing each one as it is set and rendering the
 * stored values in several layouts. Every setter first scrubs its input: blank becomes null, the
 * rest is trimmed, cut to 255 characters and passed through chompAny with period and comma. First,
 * middle and surname are then recased by logicalCapitalize. Title and suffix are instead swapped
 * for a canonical form from static alias lists, which the static block fills when the class loads.
 * Because the constructors also go through the setters, format, toString, getFriendlyName, equals
 * and hashCode all work on normalized values.
 */
package com.dratelix.ko.fmtnmlib.types.person;

import com.dratelix.ko.fmtnmlib.collection.CollectionUtils;
import com.dratelix.ko.fmtnmlib.lang.StringFormattingUtils;
import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

@SuppressWarnings("UnusedDeclaration")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "name", propOrder = {
        "title",
        "first",
        "middle",
        "suffix",
        "surname"
})
@Embeddable
public class Name implements Serializable {
    private static final long serialVersionUID = -146033979082245259L;
    // Alias entries for suffixes. Order matters, because standardize returns the first entry whose
    // aliases match.
    private final static List<AliasString> suffixAliases = new ArrayList<AliasString>();
    // Assigned only in the static block below, which a final static field with no initializer
    // requires.
    private final static List<AliasString> titleAliases;
    private String title;
    private String first;
    private String middle;
    private String surname;
    private String suffix;

    // Title and suffix stay null with this constructor.
    public Name(final String first, final String middle, final String surname) {
        setFirst(first);
        setMiddle(middle);
        setSurname(surname);
    }

    // Each argument goes through its setter, so constructor input gets the same normalization as
    // later updates.
    public Name(final String title, final String first, final String middle, final String surname, final String suffix) {
        setTitle(title);
        setFirst(first);
        setMiddle(middle);
        setSurname(surname);
        setSuffix(suffix);
    }

    public Name() {
    }

    /**
     * Formats this name instance into the supplied template
     * <p/>
     * Template legend:
     * <ul>
     * <li>${title} = {title}</li>
     * <li>${first} = {first name}</li>
     * <li>${middle} = {middle name}</li>
     * <li>${surname} = {last/family name}</li>
     * <li>${suffix} = {name suffix}</li>
     * <li>${f} = {first initial}</li>
     * <li>${m} = {middle initial}</li>
     * <li>${s} = {last/family name initial}</li>
     * <li>${f.} = {first initial, with period}</li>
     * <li>${m.} = {middle initial, with period}</li>
     * <li>${s.} = {last/family name initial, with period}</li>
     * </ul>
     *
     * @param format A User-specified format to produce formatted names
     * @return The name instance formatted according to the supplied format
     */
    public String format(final String format) {
        Defensive.notNull(format, "format");
        String result;
        // Placeholders are replaced one after another, so a name part whose text contains a later
        // placeholder such as "${m}" would itself be substituted. Null parts become empty strings.
        result = StringUtils.replace(format, "${title}", StringUtils.trimToEmpty(getTitle()));
        result = StringUtils.replace(result, "${first}", StringUtils.trimToEmpty(getFirst()));
        // Initials come from nullSafeFirstCharAppend, e.g. first "Anne" gives "A." for ${f.} and
        // "A" for ${f}.
        result = StringUtils.replace(result, "${f.}", nullSafeFirstCharAppend(this.getFirst(), "."));
        result = StringUtils.replace(result, "${f}", nullSafeFirstCharAppend(this.getFirst(), ""));
        result = StringUtils.replace(result, "${middle}", StringUtils.trimToEmpty(getMiddle()));
        result = StringUtils.replace(result, "${m.}", nullSafeFirstCharAppend(this.getMiddle(), "."));
        result = StringUtils.replace(result, "${m}", nullSafeFirstCharAppend(this.getMiddle(), ""));
        result = StringUtils.replace(result, "${surname}", StringUtils.trimToEmpty(getSurname()));
        result = StringUtils.replace(result, "${s.}", nullSafeFirstCharAppend(this.getSurname(), "."));
        result = StringUtils.replace(result, "${s}", nullSafeFirstCharAppend(this.getSurname(), ""));
        result = StringUtils.replace(result, "${suffix}", StringUtils.trimToEmpty(getSuffix()));
        // Collapses the gaps left by empty parts. For example, "${title} ${first} ${m.}
        // ${surname}" with no title or middle yields " John  Smith", which becomes "John Smith".
        result = result.replaceAll("\\s+", " ").trim();
        return result;
    }

    // Returns the first character of the trimmed value plus the suffix given, or "" when the value
    // is null or blank.
    private String nullSafeFirstCharAppend(String value, String append) {
        if ((value != null) && value.trim().length() > 0) {
            value = value.trim().substring(0, 1) + append;
        } else {
            value = "";
        }
        return value;
    }

    // Surname-first layout. Title "Dr", first "John", middle "Paul", surname "Smith" and suffix
    // "Jr" give "Dr Smith Jr, John P.". A null surname or first name is appended by StringBuilder
    // as the text "null".
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(this.title)) {
            builder.append(this.title).append(' ');
        }
        builder.append(this.surname);
        if (!StringUtils.isEmpty(this.suffix)) {
            builder.append(' ').append(this.suffix);
        }
        builder.append(", ").append(this.first);
        if (!StringUtils.isEmpty(this.middle)) {
            builder.append(' ').append(this.middle.trim().substring(0, 1)).append('.');
        }
        return builder.toString();
    }

    // Given-name-first layout; the same example gives "Dr John P. Smith Jr". Marked @Transient so
    // it is not mapped as a persistent property.
    @Transient
    public String getFriendlyName() {
        final StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(this.title)) {
            builder.append(this.title).append(' ');
        }
        builder.append(this.first).append(' ');
        if (!StringUtils.isEmpty(this.middle)) {
            builder.append(this.middle.trim().substring(0, 1)).append('.').append(' ');
        }
        builder.append(this.surname);
        if (!StringUtils.isEmpty(this.suffix)) {
            builder.append(' ').append(this.suffix);
        }
        return builder.toString();
    }

    @Column(name = "name_first")
    public String getFirst() {
        return this.first;
    }

    public void setFirst(final String first) {
        // Scrub, then recase. Blank input ends up as null.
        this.first = logicalCapitalize(this.scrubNamePortion(first));
    }

    @Column(name = "name_middle")
    public String getMiddle() {
        return this.middle;
    }

    public void setMiddle(final String middle) {
        this.middle = logicalCapitalize(this.scrubNamePortion(middle));
    }

    @Column(name = "name_surname")
    public String getSurname() {
        return this.surname;
    }

    public void setSurname(final String surname) {
        this.surname = logicalCapitalize(this.scrubNamePortion(surname));
    }

    @Column(name = "name_title")
    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String title) {
        // Titles are mapped to a canonical form, not recased. For example, "doctor" is stored as
        // "Dr", while an unmatched title such as "Prof" is kept as scrubbed.
        this.title = standardize(this.scrubNamePortion(title), titleAliases);
    }

    @Column(name = "name_suffix")
    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(final String suffix) {
        // Suffixes are standardized the same way, e.g. "2nd" is stored as "II".
        this.suffix = standardize(scrubNamePortion(suffix), suffixAliases);
    }

    private String scrubNamePortion(final String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        // StringUtils.substring copes with values shorter than 255, so shorter input is kept
        // whole.
        final String trimmedVal = StringUtils.substring(value.trim(), 0, 255);
        // Runs after trimming, so trailing whitespace does not sit in front of a period or comma.
        return StringFormattingUtils.chompAny(trimmedVal, new String[]{".", ","});
    }

    private String logicalCapitalize(final String original) {
        if (StringUtils.isBlank(original)) {
            return null;
        }
        // Only all-uppercase input is recased. "MCDONALD" becomes "Mcdonald", while "mcDonald" and
        // "smith" are left as they are. capitalizeFully splits on whitespace only, so "O'BRIEN"
        // becomes "O'brien".
        if (original.equals(original.toUpperCase())) {
            return WordUtils.capitalizeFully(original);
        }
        return original;
    }

    private String standardize(final String value, final List<AliasString> strings) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        // Returns the canonical string of the first entry that matches; an unmatched value is
        // returned unchanged.
        for (AliasString aString : strings) {
            if (aString.isAlias(value)) {
                return aString.getString();
            }
        }
        return value;
    }

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        final Name name = (Name) o;
        // Compares the normalized stored values, so "JOHN" and "John" set through the setters
        // compare equal. Otherwise the comparison is case-sensitive String.equals.
        return ((this.first == null) ? (name.first == null) : (this.first.equals(name.first)))
                && ((this.middle == null) ? (name.middle == null) : (this.middle.equals(name.middle)))
                && ((this.suffix == null) ? (name.suffix == null) : (this.suffix.equals(name.suffix)))
                && ((this.surname == null) ? (name.surname == null) : (this.surname.equals(name.surname)))
                && ((this.title == null) ? (name.title == null) : (this.title.equals(name.title)));
    }

    // Uses the same five fields as equals, in a fixed order with multiplier 31, so equal names
    // hash alike.
    public int hashCode() {
        int result = (this.title == null) ? 0 : this.title.hashCode();
        result = 31 * result + ((this.first == null) ? 0 : this.first.hashCode());
        result = 31 * result + ((this.middle == null) ? 0 : this.middle.hashCode());
        result = 31 * result + ((this.surname == null) ? 0 : this.surname.hashCode());
        result = 31 * result + ((this.suffix == null) ? 0 : this.suffix.hashCode());
        return result;
    }

    static {
        // Canonical strings are the first constructor argument. Matching runs only against the
        // alias arguments that follow it.
        suffixAliases.add(new AliasString("Jr", "junior", "jr", "jr.", "jun"));
        suffixAliases.add(new AliasString("Sr", "senior", "sr", "sn"));
        suffixAliases.add(new AliasString("I", "1", "1st", "i", "first", "the first"));
        suffixAliases.add(new AliasString("II", "2", "2nd", "ii", "second", "the second"));
        suffixAliases.add(new AliasString("III", "3", "3rd", "iii", "third", "the third"));
        suffixAliases.add(new AliasString("IV", "4", "4th", "iiii", "iv", "fourth", "the fourth"));
        // Only one title entry exists, so any other title is kept as entered after scrubbing.
        titleAliases = new ArrayList<AliasString>();
        titleAliases.add(new AliasString("Dr", "dr", "doc", "doctor"));

    }

    /**
     * Encapsulates a list of aliases for this string.
     * <p/>
     * A single, "official" string is stored before a number of aliases for this value
     */
    public static class AliasString {
        private final String string;
        private final List<String> aliases;

        /**
         * Arrays.asList wraps the varargs array in a fixed-size list. With no aliases given, the
         * list is empty and isAlias never matches.
         */
        public AliasString(String string, String... aliases) {
            this.aliases = Arrays.asList(aliases);
            this.string = string;
        }

        /**
         * Delegates matching to CollectionUtils.containsIgnoreCase over the alias list. The
         * canonical string itself is not searched.
         */
        public boolean isAlias(String alias) {
            return CollectionUtils.containsIgnoreCase(this.aliases, alias);
        }

        public String getString() {
            return this.string;
        }

    }

}
