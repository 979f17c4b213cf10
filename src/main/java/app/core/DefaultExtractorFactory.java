package app.core;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * {@link ExtractorFactory#DEFAULT}: keeps the previous extractor, else sniffs the input with each of
 * ExoPlayer's extractors for the stream and initialises the first that recognises it.
 */
final class DefaultExtractorFactory implements ExtractorFactory {

    @Override
    public SniffResult createExtractor(@Nullable Extractor previousExtractor, Uri uri, Format format,
            @Nullable List<Format> muxedCaptionFormats, ExtractorInput input,
            Map<String, List<String>> responseHeaders, ExtractorOutput output) throws IOException {
        if (previousExtractor != null) {
            return new SniffResult(previousExtractor, true, false);
        }
        for (Extractor extractor : new DefaultExtractorsFactory().createExtractors(uri, responseHeaders)) {
            try {
                if (extractor.sniff(input)) {
                    extractor.init(output);
                    return new SniffResult(extractor, true, true);
                }
            } catch (EOFException e) {
                // The input ended before this extractor could decide; try the next one.
            } finally {
                input.resetPeekPosition();
            }
        }
        throw new UnrecognizedInputFormatException("No extractor recognises the stream", uri);
    }
}
