// Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory: the container formats a progressive source
// reads (the stand-in player reads none).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
