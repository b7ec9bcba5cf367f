/*
 * Reads a two-number point, either inside a JSON array or as bare values, and returns it as a
 * ScalePair. Each number is divided by 100 and then multiplied by the scale argument.
 */
package app.lottie.parse;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import values.ScalePair;

public class PointParser implements QrBean {
    public static final PointParser INSTANCE = new PointParser();

    @Override
    public Object parse(JsonReader jsonReader, float scale) throws IOException {
        boolean isArray = jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (isArray) {
            jsonReader.beginArray();
        }
        float scaleX = (float) jsonReader.nextDouble();
        float scaleY = (float) jsonReader.nextDouble();
        // Any values after the first two are skipped, so the reader reaches the array's end before
        // endArray.
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        if (isArray) {
            jsonReader.endArray();
        }
        // Values are stored as percentages
        return new ScalePair((scaleX / 100.0f) * scale, (scaleY / 100.0f) * scale);
    }
}
