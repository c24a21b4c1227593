// Stand-in for the maker's native data-reporter library (com.iget.datareporter), which can't be
// had here: the upload callback a DataReporter hands its batches to.
package com.iget.datareporter;

public interface IReport {

    /**
     * One batch of queued items; answer with uploadSucess(key) or uploadFailed(key).
     */
    void upload(long key, byte[][] data);
}
