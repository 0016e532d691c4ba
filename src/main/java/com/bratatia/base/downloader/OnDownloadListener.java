package com.bratatia.base.downloader;

/**
 * Events of a MultiThreadDownloader. onComplete comes on the main thread; the others come on the
 * download's own threads.
 */
public interface OnDownloadListener {
    /**
     * The parts are all downloaded and have been joined into the file.
     */
    void onIntegrate();

    /**
     * The total size in bytes, or -1 when the server does not tell it.
     */
    void onFileSize(long size);

    /**
     * The download failed and stopped; the partial files are removed.
     */
    void onError(Exception e);

    /**
     * The file is complete.
     */
    void onComplete();

    /**
     * Percent done, 0 to 100, each time it changes.
     */
    void onProgress(int progress);
}
