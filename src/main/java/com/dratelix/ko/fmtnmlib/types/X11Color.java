/*
 * Defines a fixed palette of named X11 colours, where each constant carries a display name, a
 * six-digit hex string and separate red, green and blue components in the range 0 to 255. Each
 * constant's values are passed once to the constructor and exposed only through getters, so every
 * constant is immutable and shared across the program. The hex string and the three components are
 * both written literally in each constant rather than one being computed from the other, so they
 * must be kept in agreement by hand. Some colours appear under two different names with identical
 * values.
 */
package com.dratelix.ko.fmtnmlib.types;

public enum X11Color {
    /**
     * Constants are listed in alphabetical order, and ordinal() and values() follow declaration
     * order, so inserting a new colour shifts the ordinal of every constant after it. Each hex
     * string maps to the components two digits at a time; for example, AliceBlue F0F8FF gives F0 =
     * 240, F8 = 248 and FF = 255.
     */
    ALICEBLUE("AliceBlue", "F0F8FF", 240, 248, 255),
    ANTIQUEWHITE("AntiqueWhite", "FAEBD7", 250, 235, 215),
    /**
     * AQUA and CYAN hold identical hex and RGB values, so a reverse lookup from hex or RGB to a
     * constant cannot tell them apart and will match whichever is found first.
     */
    AQUA("Aqua", "00FFFF", 0, 255, 255),
    AQUAMARINE("Aquamarine", "7FFFD4", 127, 255, 212),
    AZURE("Azure", "F0FFFF", 240, 255, 255),
    BEIGE("Beige", "F5F5DC", 245, 245, 220),
    BISQUE("Bisque", "FFE4C4", 255, 228, 196),
    BLACK("Black", "000000", 0, 0, 0),
    BLANCHEDALMOND("BlanchedAlmond", "FFEBCD", 255, 235, 205),
    BLUE("Blue", "0000FF", 0, 0, 255),
    BLUEVIOLET("BlueViolet", "8A2BE2", 138, 43, 226),
    BROWN("Brown", "A52A2A", 165, 42, 42),
    BURLYWOOD("BurlyWood", "DEB887", 222, 184, 135),
    CADETBLUE("CadetBlue", "5F9EA0", 95, 158, 160),
    CHARTREUSE("Chartreuse", "7FFF00", 127, 255, 0),
    CHOCOLATE("Chocolate", "D2691E", 210, 105, 30),
    CORAL("Coral", "FF7F50", 255, 127, 80),
    CORNFLOWERBLUE("CornflowerBlue", "6495ED", 100, 149, 237),
    CORNSILK("Cornsilk", "FFF8DC", 255, 248, 220),
    CRIMSON("Crimson", "DC143C", 220, 20, 60),
    CYAN("Cyan", "00FFFF", 0, 255, 255),
    DARKBLUE("DarkBlue", "00008B", 0, 0, 139),
    DARKCYAN("DarkCyan", "008B8B", 0, 139, 139),
    DARKGOLDENROD("DarkGoldenrod", "B8860B", 184, 134, 11),
    DARKGRAY("DarkGray", "A9A9A9", 169, 169, 169),
    DARKGREEN("DarkGreen", "006400", 0, 100, 0),
    DARKKHAKI("DarkKhaki", "BDB76B", 189, 183, 107),
    DARKMAGENTA("DarkMagenta", "8B008B", 139, 0, 139),
    DARKOLIVEGREEN("DarkOliveGreen", "556B2F", 85, 107, 47),
    DARKORANGE("DarkOrange", "FF8C00", 255, 140, 0),
    DARKORCHID("DarkOrchid", "9932CC", 153, 50, 204),
    DARKRED("DarkRed", "8B0000", 139, 0, 0),
    DARKSALMON("DarkSalmon", "E9967A", 233, 150, 122),
    DARKSEAGREEN("DarkSeaGreen", "8FBC8F", 143, 188, 143),
    DARKSLATEBLUE("DarkSlateBlue", "483D8B", 72, 61, 139),
    DARKSLATEGRAY("DarkSlateGray", "2F4F4F", 47, 79, 79),
    DARKTURQUOISE("DarkTurquoise", "00CED1", 0, 206, 209),
    DARKVIOLET("DarkViolet", "9400D3", 148, 0, 211),
    DEEPPINK("DeepPink", "FF1493", 255, 20, 147),
    DEEPSKYBLUE("DeepSkyBlue", "00BFFF", 0, 191, 255),
    DIMGRAY("DimGray", "696969", 105, 105, 105),
    DODGERBLUE("DodgerBlue", "1E90FF", 30, 144, 255),
    FIREBRICK("FireBrick", "B22222", 178, 34, 34),
    FLORALWHITE("FloralWhite", "FFFAF0", 255, 250, 240),
    FORESTGREEN("ForestGreen", "228B22", 34, 139, 34),
    /**
     * FUCHSIA and MAGENTA likewise share the value FF00FF, with components 255, 0, 255, so a
     * search by colour value finds FUCHSIA first when iterating values().
     */
    FUCHSIA("Fuchsia", "FF00FF", 255, 0, 255),
    GAINSBORO("Gainsboro", "DCDCDC", 220, 220, 220),
    GHOSTWHITE("GhostWhite", "F8F8FF", 248, 248, 255),
    GOLD("Gold", "FFD700", 255, 215, 0),
    GOLDENROD("Goldenrod", "DAA520", 218, 165, 32),
    GRAY("Gray", "808080", 128, 128, 128),
    GREEN("Green", "008000", 0, 128, 0),
    GREENYELLOW("GreenYellow", "ADFF2F", 173, 255, 47),
    HONEYDEW("Honeydew", "F0FFF0", 240, 255, 240),
    HOTPINK("HotPink", "FF69B4", 255, 105, 180),
    INDIANRED("IndianRed", "CD5C5C", 205, 92, 92),
    INDIGO("Indigo", "4B0082", 75, 0, 130),
    IVORY("Ivory", "FFFFF0", 255, 255, 240),
    KHAKI("Khaki", "F0E68C", 240, 230, 140),
    LAVENDER("Lavender", "E6E6FA", 230, 230, 250),
    LAVENDERBLUSH("LavenderBlush", "FFF0F5", 255, 240, 245),
    LAWNGREEN("LawnGreen", "7CFC00", 124, 252, 0),
    LEMONCHIFFON("LemonChiffon", "FFFACD", 255, 250, 205),
    LIGHTBLUE("LightBlue", "ADD8E6", 173, 216, 230),
    LIGHTCORAL("LightCoral", "F08080", 240, 128, 128),
    LIGHTCYAN("LightCyan", "E0FFFF", 224, 255, 255),
    LIGHTGOLDENRODYELLOW("LightGoldenrodYellow", "FAFAD2", 250, 250, 210),
    LIGHTGREEN("LightGreen", "90EE90", 144, 238, 144),
    /**
     * The friendly name here is spelled "LightGrey", while the other grey entries use "Gray", so a
     * lookup by friendly name must use this exact spelling.
     */
    LIGHTGREY("LightGrey", "D3D3D3", 211, 211, 211),
    LIGHTPINK("LightPink", "FFB6C1", 255, 182, 193),
    LIGHTSALMON("LightSalmon", "FFA07A", 255, 160, 122),
    LIGHTSEAGREEN("LightSeaGreen", "20B2AA", 32, 178, 170),
    LIGHTSKYBLUE("LightSkyBlue", "87CEFA", 135, 206, 250),
    LIGHTSLATEGRAY("LightSlateGray", "778899", 119, 136, 153),
    LIGHTSTEELBLUE("LightSteelBlue", "B0C4DE", 176, 196, 222),
    LIGHTYELLOW("LightYellow", "FFFFE0", 255, 255, 224),
    LIME("Lime", "00FF00", 0, 255, 0),
    LIMEGREEN("LimeGreen", "32CD32", 50, 205, 50),
    LINEN("Linen", "FAF0E6", 250, 240, 230),
    MAGENTA("Magenta", "FF00FF", 255, 0, 255),
    MAROON("Maroon", "800000", 128, 0, 0),
    MEDIUMAQUAMARINE("MediumAquamarine", "66CDAA", 102, 205, 170),
    MEDIUMBLUE("MediumBlue", "0000CD", 0, 0, 205),
    MEDIUMORCHID("MediumOrchid", "BA55D3", 186, 85, 211),
    MEDIUMPURPLE("MediumPurple", "9370DB", 147, 112, 219),
    MEDIUMSEAGREEN("MediumSeaGreen", "3CB371", 60, 179, 113),
    MEDIUMSLATEBLUE("MediumSlateBlue", "7B68EE", 123, 104, 238),
    MEDIUMSPRINGGREEN("MediumSpringGreen", "00FA9A", 0, 250, 154),
    MEDIUMTURQUOISE("MediumTurquoise", "48D1CC", 72, 209, 204),
    MEDIUMVIOLETRED("MediumVioletRed", "C71585", 199, 21, 133),
    MIDNIGHTBLUE("MidnightBlue", "191970", 25, 25, 112),
    MINTCREAM("MintCream", "F5FFFA", 245, 255, 250),
    MISTYROSE("MistyRose", "FFE4E1", 255, 228, 225),
    MOCCASIN("Moccasin", "FFE4B5", 255, 228, 181),
    NAVAJOWHITE("NavajoWhite", "FFDEAD", 255, 222, 173),
    NAVY("Navy", "000080", 0, 0, 128),
    OLDLACE("OldLace", "FDF5E6", 253, 245, 230),
    OLIVE("Olive", "808000", 128, 128, 0),
    OLIVEDRAB("OliveDrab", "6B8E23", 107, 142, 35),
    ORANGE("Orange", "FFA500", 255, 165, 0),
    ORANGERED("OrangeRed", "FF4500", 255, 69, 0),
    ORCHID("Orchid", "DA70D6", 218, 112, 214),
    PALEGOLDENROD("PaleGoldenrod", "EEE8AA", 238, 232, 170),
    PALEGREEN("PaleGreen", "98FB98", 152, 251, 152),
    PALETURQUOISE("PaleTurquoise", "AFEEEE", 175, 238, 238),
    PALEVIOLETRED("PaleVioletRed", "DB7093", 219, 112, 147),
    PAPAYAWHIP("PapayaWhip", "FFEFD5", 255, 239, 213),
    PEACHPUFF("PeachPuff", "FFDAB9", 255, 218, 185),
    PERU("Peru", "CD853F", 205, 133, 63),
    PINK("Pink", "FFC0CB", 255, 192, 203),
    PLUM("Plum", "DDA0DD", 221, 160, 221),
    POWDERBLUE("PowderBlue", "B0E0E6", 176, 224, 230),
    PURPLE("Purple", "800080", 128, 0, 128),
    RED("Red", "FF0000", 255, 0, 0),
    ROSYBROWN("RosyBrown", "BC8F8F", 188, 143, 143),
    ROYALBLUE("RoyalBlue", "4169E1", 65, 105, 225),
    SADDLEBROWN("SaddleBrown", "8B4513", 139, 69, 19),
    SALMON("Salmon", "FA8072", 250, 128, 114),
    SANDYBROWN("SandyBrown", "F4A460", 244, 164, 96),
    SEAGREEN("SeaGreen", "2E8B57", 46, 139, 87),
    SEASHELL("Seashell", "FFF5EE", 255, 245, 238),
    SIENNA("Sienna", "A0522D", 160, 82, 45),
    SILVER("Silver", "C0C0C0", 192, 192, 192),
    SKYBLUE("SkyBlue", "87CEEB", 135, 206, 235),
    SLATEBLUE("SlateBlue", "6A5ACD", 106, 90, 205),
    SLATEGRAY("SlateGray", "708090", 112, 128, 144),
    SNOW("Snow", "FFFAFA", 255, 250, 250),
    SPRINGGREEN("SpringGreen", "00FF7F", 0, 255, 127),
    STEELBLUE("SteelBlue", "4682B4", 70, 130, 180),
    TAN("Tan", "D2B48C", 210, 180, 140),
    TEAL("Teal", "008080", 0, 128, 128),
    THISTLE("Thistle", "D8BFD8", 216, 191, 216),
    TOMATO("Tomato", "FF6347", 255, 99, 71),
    TURQUOISE("Turquoise", "40E0D0", 64, 224, 208),
    VIOLET("Violet", "EE82EE", 238, 130, 238),
    WHEAT("Wheat", "F5DEB3", 245, 222, 179),
    WHITE("White", "FFFFFF", 255, 255, 255),
    WHITESMOKE("WhiteSmoke", "F5F5F5", 245, 245, 245),
    YELLOW("Yellow", "FFFF00", 255, 255, 0),
    YELLOWGREEN("YellowGreen", "9ACD32", 154, 205, 50);

    /**
     * Mixed-case display form of the constant name; for example, BLANCHEDALMOND becomes
     * "BlanchedAlmond". This value is independent of name() and toString(), which return the
     * upper-case constant identifier.
     */
    private final String friendlyName;
    /**
     * Six upper-case hexadecimal digits with no leading '#', ordered red, green, blue; callers
     * that need a CSS-style value must add the prefix themselves.
     */
    private final String hexValue;
    /**
     * Each component is a plain int between 0 and 255 and equals the matching two-digit pair of
     * hexValue read as base 16, for example 7F = 127 in Aquamarine.
     */
    private final int red;
    private final int green;
    private final int blue;

    /**
     * Stores the arguments exactly as given, with no range checking and no check that the hex
     * string matches the three components. Any new constant must therefore be entered consistently
     * by hand, for example Coral as FF7F50 with components 255, 127 and 80.
     */
    X11Color(String friendlyName, String hexValue, int red, int green, int blue) {
        this.friendlyName = friendlyName;
        this.hexValue = hexValue;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Returns the mixed-case display name, such as "DarkSlateGray", rather than the enum constant
     * identifier.
     */
    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * Returns the bare six-digit hex string, for example "FFD700" for GOLD, without a '#' prefix.
     */
    public String getHexValue() {
        return hexValue;
    }

    /**
     * Returns the red component, from 0 to 255, taken from the first hex pair; for example,
     * Crimson DC gives 220.
     */
    public int getRed() {
        return red;
    }

    /**
     * Returns the green component, from 0 to 255, taken from the middle hex pair; for example,
     * Crimson 14 gives 20.
     */
    public int getGreen() {
        return green;
    }

    /**
     * Returns the blue component, from 0 to 255, taken from the last hex pair; for example,
     * Crimson 3C gives 60.
     */
    public int getBlue() {
        return blue;
    }

}
