/*
 * A single int upload status. It is 0 until set, and the setter accepts any int without checking
 * it against a range.
 */
package org.fenratia.galmevel.entry;

/**
 * Network state of this terminal (Configure.SREngineNetworkStatus values).
 */
public class NetWorkStatus {
    private int network_upload_status;

    public int getNetwork_upload_status() {
        return network_upload_status;
    }

    public void setNetwork_upload_status(int network_upload_status) {
        this.network_upload_status = network_upload_status;
    }
}
