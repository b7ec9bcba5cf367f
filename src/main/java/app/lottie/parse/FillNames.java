/*
 * Field names for a reader to match by position: selectName returns 0 for "nm" through 4 for "hd".
 */
package app.lottie.parse;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class FillNames {
    public static final JsonReader.Options names = JsonReader.Options.of("nm", "c", "o", "tr", "hd");
}
