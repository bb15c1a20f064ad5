// Stand-in for CoreProgress's ProgressListener (io.github.lizhangqu:coreprogress), which no registry
// serves. Told after each chunk of a request body is written.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressListener {
    /**
     * @param numBytes     bytes written so far
     * @param totalBytes   the body's length, or -1 if unknown
     * @param percent      numBytes / totalBytes, from 0 to 1 (0 while the length is unknown)
     * @param speed        average bytes per second since the first write
     */
    public abstract void onProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
