/*
 * Field names for a reader to match by position: selectName returns 0 for "nm", 1 for "r" and 2
 * for "hd".
 */
package app.lottie.parse;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class ShapeNames {
    public static final JsonReader.Options names = JsonReader.Options.of("nm", "r", "hd");
}
