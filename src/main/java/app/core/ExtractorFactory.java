/*
 * Declares how an extractor is picked for a media stream. Callers pass the previous extractor if
 * there is one, the URI, format, caption formats, input, response headers and output, and get back
 * a SniffResult. DEFAULT supplies a ready instance.
 */
package app.core;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Extractor 工厂类
 */
public interface ExtractorFactory {

    ExtractorFactory DEFAULT = new DefaultExtractorFactory();

    SniffResult createExtractor(
        @Nullable Extractor previousExtractor,
        Uri uri,
        Format format,
        @Nullable List<Format> muxedCaptionFormats,
        ExtractorInput input,
        Map<String, List<String>> responseHeaders,
        ExtractorOutput output)
        throws InterruptedException, IOException;

    /**
     * Immutable holder that pairs the chosen extractor with the reusable and sniffed flags set by
     * the factory.
     */
    final class SniffResult {
        public final Extractor extractor;
        public final boolean reusable;
        public final boolean sniffed;

        public SniffResult(Extractor extractor, boolean reusable, boolean sniffed) {
            this.extractor = extractor;
            this.reusable = reusable;
            this.sniffed = sniffed;
        }
    }
}
