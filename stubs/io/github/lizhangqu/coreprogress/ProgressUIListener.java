// Stand-in for coreprogress (io.github.lizhangqu.coreprogress.ProgressUIListener): download progress, told on the main thread.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {

    /** totalBytes is -1 when the length is unknown. */
    public abstract void onUIProgressStart(long totalBytes);

    /** percent runs from 0 to 1; speed is in bytes per millisecond. */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public abstract void onUIProgressFinish();
}
