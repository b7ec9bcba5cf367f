/*
 * Holds the header parsers, decoder pool, bitmap pool and content resolver handed in by the
 * caller, plus a factory that every instance shares.
 */
package app.image;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import pool.BitmapPool;
import service.Factory;

public class ImageHeaderLoader {
    public static final Factory defaultFactory = new Factory();

    public final Factory factory;

    public final BitmapPool bitmapPool;

    public final ContentResolver resolver;
    public final List<ImageHeaderParser> parsers;
    public final DecoderPool decoderPool;

    public ImageHeaderLoader(List<ImageHeaderParser> parsers, DecoderPool decoderPool, BitmapPool bitmapPool, ContentResolver resolver) {
        // The factory is not a parameter: each loader takes the one static defaultFactory created
        // when the class loads.
        this.factory = defaultFactory;
        this.decoderPool = decoderPool;
        this.bitmapPool = bitmapPool;
        this.resolver = resolver;
        this.parsers = parsers;
    }
}
