package com.dratelix.ko.fmtnmlib.types.person;

@SuppressWarnings("UnusedDeclaration")
public enum Gender {
    UNSPECIFIED("u", "Unspecified"),
    FEMALE("f", "Female"),
    MALE("m", "Male");
    private final String abbreviation;
    private final String formattedString;

    private Gender(String abbreviation, String formatted) {
        this.abbreviation = abbreviation;
        this.formattedString = formatted;
    }

    /**
     * Best-effort resolution of the given string into a known Gender instance.
     * <p/>
     * If this Gender cannot be resolved, Gender.UNSPECIFIED will be used
     *
     * @param genderValue the value to resolve
     * @return A gender instance, Gender.UNSPECIFIED if one cannot be resolved
     */
    public static Gender parseGender(final String genderValue) {
        // Anything not matched below, including an empty or all-space string, resolves to
        // UNSPECIFIED rather than failing.
        Gender gender = UNSPECIFIED;
        // A null value throws NullPointerException here. Trimming and lowercasing first lets "
        // MALE " and "M" match.
        String scrubbed = genderValue.trim().toLowerCase();
        if ("male".equals(scrubbed) || "m".equals(scrubbed) || "man".equals(scrubbed) || "boy".equals(scrubbed)) {
            gender = MALE;
        } else if ("female".equals(scrubbed) || "f".equals(scrubbed) || "woman".equals(scrubbed) || "girl".equals(scrubbed)) {
            gender = FEMALE;
        }
        return gender;
    }

    /**
     * A version of toString that returns only the abbreviated version
     *
     * @return 'm', 'f', or 'u'
     */
    public String toString() {
        // This returns the abbreviation, not the constant name, so MALE prints as "m". parseGender
        // accepts these abbreviations back.
        return this.abbreviation;
    }

    /**
     * A version of toString that returns a canonical representation
     *
     * @return 'Male', 'Female', or 'Unspecified'
     */
    public String getFormattedString() {
        return this.formattedString;
    }

    /**
     * A version of toString that allows the caller to supply the various default values
     *
     * @param femaleVal      Value to return/persist on female
     * @param maleVal        Value to return/persist on male
     * @param unspecifiedVal Value to return/persist on unspecified
     * @return the return value population
     */
    public String toString(String femaleVal, String maleVal, String unspecifiedVal) {
        String value;
        switch (this) {
            case FEMALE:
                value = femaleVal;
                break;
            case MALE:
                value = maleVal;
                break;
            // UNSPECIFIED lands here, so it always gets unspecifiedVal.
            default:
                value = unspecifiedVal;
        }
        return value;
    }
}
